/*
 * Draws a small 24x20 button made of three overlapping item icons, brightened on hover. While the
 * stored prompt setting is below PROMPT, a pulsing marker sits at its top-right corner. Pressing
 * it saves the setting as PROMPT and opens the server screen with the previous value, so the "new"
 * hints appear only until the first press.
 */
package com.selvivo.heroes.client.gui;

import com.selvivo.heroes.client.hud.HudElement;
import com.selvivo.heroes.common.config.SHClientConfig;
import com.selvivo.heroes.common.config.SHConfig;
import com.selvivo.heroes.common.item.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.client.renderer.texture.TextureMap;

import org.lwjgl.opengl.GL11;

public class GuiFiskServerButton extends GuiButton
{
    private final GuiMultiplayer parent;

    public GuiFiskServerButton(GuiMultiplayer screen, int x, int y) {
        // The ID is derived from a fixed string's hash code instead of a small index.
        super("FiskServer".hashCode(), x, y, 24, 20, "");
        this.parent = screen;
    }

    @Override
    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        if (field_146125_m) {
            // Hover uses inclusive left and top edges and exclusive right and bottom edges.
            field_146123_n = mouseX >= field_146128_h && mouseY >= field_146129_i && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;
            GL11.glEnable(GL11.GL_BLEND);
            // The shade alpha fades the icons.
            OpenGlHelper.func_148821_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

            float shade = field_146123_n ? 1 : 0.8F;
            GL11.glColor4f(shade, shade, shade, shade);
            mc.func_110434_K().func_110577_a(TextureMap.field_110576_c);
            RenderItem.getInstance().func_94149_a(field_146128_h - 1, field_146129_i, ModItems.suitDrive.func_77617_a(0), 16, 16);
            RenderItem.getInstance().func_94149_a(field_146128_h + 11, field_146129_i, ModItems.iridescentGold.func_77617_a(0), 16, 16);
            RenderItem.getInstance().func_94149_a(field_146128_h + 4, field_146129_i + 4, ModItems.tutridiumGem.func_77617_a(0), 16, 16);

            if (SHClientConfig.serverPrompt.getInt() < GuiFiskServer.PROMPT) {
                // Alpha pulses between 0.4 and 1.0 over a 1200 ms period.
                float alpha = 1 - 0.3F * ((float) Math.sin(Math.PI * System.currentTimeMillis() / 600) + 1);
                GL11.glColor4f(1, 1, 1, alpha);

                mc.func_110434_K().func_110577_a(HudElement.WIDGETS);
                func_73729_b(field_146128_h + field_146120_f - 5, field_146129_i - 2, 99, 0, 7, 9);
            }
        }
    }

    @Override
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        if (super.func_146116_c(mc, mouseX, mouseY)) {
            // The old value is captured before it is overwritten, so the opened screen can still
            // show the "new" label on this first visit.
            int prevPrompt = SHClientConfig.serverPrompt.getInt();
            SHClientConfig.serverPrompt.set(GuiFiskServer.PROMPT);
            SHConfig.configFile.save();

            mc.func_147108_a(new GuiFiskServer(parent, prevPrompt));
            return true;
        }

        return false;
    }
}
