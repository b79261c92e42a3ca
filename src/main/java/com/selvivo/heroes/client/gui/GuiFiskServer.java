/*
 * Shows a screen with two fixed server entries, each with a "+" box to its right, plus a Done
 * button that returns to the multiplayer screen. Every frame the draw pass clears and then
 * recomputes which entry and which box the mouse is over. The next left click uses that stored
 * hover state either to join the entry's server or to add it to the parent's server list. When the
 * prompt level passed in is below PROMPT, a pulsing label is drawn beside the second entry.
 */
package com.selvivo.heroes.client.gui;

import com.selvivo.heroes.SHReflection;

import cpw.mods.fml.client.FMLClientHandler;

import java.awt.Rectangle;
import java.util.Arrays;

import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ServerListEntryNormal;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class GuiFiskServer extends GuiScreen
{
    /**
     * Prompt level that counts as already seen; lower values make this screen and the opening
     * button show their attention markers.
     */
    public static final int PROMPT = 2;

    private final GuiMultiplayer parent;
    private final int promptLevel;
    private final ServerListEntryFisk baseServerEntry;
    private final ServerListEntryFisk usFiskTagServerEntry;

    private ServerListEntryFisk hoveredServer;
    private boolean addServerButtonHovered;

    public GuiFiskServer(GuiMultiplayer parent, int promptLevel) {
        this.parent = parent;
        this.promptLevel = promptLevel;
        this.baseServerEntry = new ServerListEntryFisk(parent, "gui.fisk_server.default", "primary.game-host.example");
        this.usFiskTagServerEntry = new ServerListEntryFisk(parent, "gui.fisk_server.fisktag", "secondary.game-host.example");
    }

    @Override
    public void func_73866_w_() {
        field_146292_n.add(new GuiButton(0, field_146294_l / 2 - 100, field_146295_m / 6 + 168, I18n.func_135052_a("gui.done", new Object[0])));
    }

    @Override
    public void func_73876_c() {
        // Keeps the parent screen's per-tick update running while this screen covers it.
        parent.func_73876_c();
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == 0) {
            FMLClientHandler.instance().showGuiScreen(parent);
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        super.func_73864_a(mouseX, mouseY, button);

        // hoveredServer comes from the last drawn frame, so clicks reflect what was highlighted on
        // screen.
        if (button == 0 && hoveredServer != null) {
            if (addServerButtonHovered) {
                SHReflection.addServer(parent, hoveredServer.func_148296_a());
            } else {
                FMLClientHandler.instance().connectToServer(parent, hoveredServer.func_148296_a());
            }

            field_146297_k.func_147118_V().func_147682_a(PositionedSoundRecord.func_147674_a(new ResourceLocation("gui.button.press"), 1));
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        func_73732_a(field_146289_q, I18n.func_135052_a("gui.fisk_server", new Object[0]), field_146294_l / 2, 20, 0xFFFFFF);

        // Cleared before the slots are drawn; if neither slot is hovered, no tooltip shows and
        // clicks on the list do nothing.
        hoveredServer = null;
        addServerButtonHovered = false;

        int listWidth = 304;
        int listHeight = 32;
        int x = (field_146294_l - listWidth) / 2;
        int y = field_146295_m / 6 + 50;
        drawServerSlot(x, y, listWidth, listHeight, mouseX, mouseY, baseServerEntry);
        // The second slot sits 36 pixels lower. Each hover area spans h + 4 = 36 pixels starting 2
        // above its slot, so the two areas touch but never overlap.
        drawServerSlot(x, y + listHeight + 4, listWidth, listHeight, mouseX, mouseY, usFiskTagServerEntry);

        super.func_73863_a(mouseX, mouseY, partialTicks);

        if (promptLevel < PROMPT) {
            // The sine term runs from 0 to 2 over a 1200 ms period, so alpha swings between 0.6
            // and 1.0.
            float alpha = 1 - 0.2F * ((float) Math.sin(Math.PI * System.currentTimeMillis() / 600) + 1);
            String s = I18n.func_135052_a("gui.fisk_server.new", new Object[0]);
            // Alpha goes into the top byte of the colour. At alpha 0.6, round(153) gives
            // 0x99FFFF55. The label is right-aligned 8 pixels left of the list.
            func_73731_b(field_146289_q, s, x - 8 - field_146289_q.func_78256_a(s), y + listHeight + 15, 0xFFFF55 | Math.round(255 * alpha) << 24);
        }

        if (hoveredServer != null) {
            drawHoveringText(
                Arrays.asList(I18n.func_135052_a(addServerButtonHovered ? "selectServer.add" : "selectServer.select", new Object[0]),
                EnumChatFormatting.YELLOW + hoveredServer.func_148296_a().field_78845_b),
            mouseX, mouseY, field_146289_q);
        }
    }

    private void drawServerSlot(int x, int y, int w, int h, int mouseX, int mouseY, ServerListEntryFisk entry) {
        Tessellator tessellator = Tessellator.field_78398_a;

        // The slot area extends 2 pixels past the entry on each side. The add box starts where it
        // ends, at x + w + 2, and is 24 pixels wide.
        boolean hovered = new Rectangle(x - 2, y - 2, w + 4, h + 4).contains(mouseX, mouseY);
        boolean addHovered = new Rectangle(x - 2 + w + 4, y - 2, 24, h + 4).contains(mouseX, mouseY);

        if (hovered || addHovered) {
            func_73734_a(x - 2, y - 2, x + w + 2, y + h + 2, addHovered ? 0xFFFFFF55 : 0xFF808080);
            func_73734_a(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF000000);

            hoveredServer = entry;
            addServerButtonHovered = addHovered;

            float scale = 2;

            GL11.glPushMatrix();
            // Centres the doubled "+" in the add box at x + w + 14. Half the font height is
            // subtracted in unscaled units, so after the scale it becomes a full line height.
            GL11.glTranslatef(x + w + 14, y + h / 2, 0);
            GL11.glScalef(scale, scale, 1);
            func_73732_a(field_146289_q, (addServerButtonHovered ? EnumChatFormatting.YELLOW : EnumChatFormatting.GRAY) + "+", 0, -field_146289_q.field_78288_b / 2, -1);
            GL11.glPopMatrix();
        }

        else {
            float textureSize = 32;
            float left = x - 2;
            float right = x + w + 2;
            float top = y - 2;
            float bottom = y + h + 2;
            // With no scroll offset, texture coordinates follow screen position divided by 32, so
            // the background tiles line up across slots.
            float amountScrolled = 0;

            GL11.glColor4f(1, 1, 1, 1);
            field_146297_k.func_110434_K().func_110577_a(Gui.field_110325_k);
            tessellator.func_78382_b();
            tessellator.func_78378_d(0x202020);
            tessellator.func_78374_a(left, bottom, 0, left / textureSize, (bottom + amountScrolled) / textureSize);
            tessellator.func_78374_a(right, bottom, 0, right / textureSize, (bottom + amountScrolled) / textureSize);
            tessellator.func_78374_a(right, top, 0, right / textureSize, (top + amountScrolled) / textureSize);
            tessellator.func_78374_a(left, top, 0, left / textureSize, (top + amountScrolled) / textureSize);
            tessellator.func_78381_a();
        }

        // The entry draws itself as slot 0 and unselected, on top of either the highlight border
        // or the dark background.
        entry.func_148279_a(0, x, y, w, h, tessellator, mouseX, mouseY, false);
    }

    private static class ServerListEntryFisk extends ServerListEntryNormal
    {
        /**
         * The display name is translated once, at construction, from the given key.
         */
        public ServerListEntryFisk(GuiMultiplayer multiplayer, String name, String ip) {
            super(multiplayer, new ServerData(I18n.func_135052_a(name, new Object[0]), ip));
        }
    }
}
