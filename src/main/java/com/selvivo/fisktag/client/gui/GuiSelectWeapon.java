/*
 * Builds and runs a loadout screen where the player picks a class and a weapon from the map's
 * FiskTagConfig. func_73866_w_ lays out class slots in rows, then weapon slots, and shifts the
 * whole block to the middle of the screen. Each tick, func_73876_c eases the open and level-view
 * timers and every slot's own timers. Each frame, func_73863_a draws the slots, and each slot's
 * draw sets the shared hovered field, which the click handler and the next tick's slot updates
 * read. Clicks and wheel turns write the choice into the local FTPlayerData and send it to the
 * server. Under the LUCKOFTHEDRAW gamemode only the override class and weapon are shown, and
 * clicks change nothing.
 */
package com.selvivo.fisktag.client.gui;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.FiskTagSounds;
import com.selvivo.fisktag.RegistryReference;
import com.selvivo.fisktag.client.render.weapon.WeaponRenderer;
import com.selvivo.fisktag.common.configuration.FTClass;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageSelectClass;
import com.selvivo.fisktag.common.network.MessageSelectWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;
import com.selvivo.heroes.common.hero.HeroIteration;
import com.selvivo.heroes.common.hero.ItemHeroArmor;
import com.selvivo.heroes.util.FiskMath;
import com.selvivo.heroes.util.SHRenderHelper;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

@SideOnly(Side.CLIENT)
public class GuiSelectWeapon extends GuiScreen
{
    /**
     * Single shared instance with a private constructor, so slots, timers, overrides and hover
     * state persist from one showing to the next; func_73866_w_ rebuilds the slot list each time
     * it runs.
     */
    public static final GuiSelectWeapon INSTANCE = new GuiSelectWeapon();

    /**
     * Rows step by SLOT_HEIGHT + SLOT_PAD_Y = 44 and columns by SLOT_WIDTH + SLOT_PAD_X = 48, so
     * each slot's hover area (4 px wider on each side and 14 px taller below) meets its neighbours
     * with no gap.
     */
    private static final int SLOT_WIDTH = 40, SLOT_HEIGHT = 30;
    private static final int SLOT_PAD_X = 8, SLOT_PAD_Y = 14;
    private final List<AbstractSlot> slots = new ArrayList<>();
    /**
     * Reset to null at the start of every frame and set by whichever slot's draw finds the mouse
     * inside its area. Between frames it is read by mouse clicks and by slot updates.
     */
    private AbstractSlot hovered;
    /**
     * open eases toward 1 while this screen is current and toward 0 otherwise; levelView does the
     * same but targets 1 only while levelViewHovered. The prev values hold the last tick's values
     * for interpolation.
     */
    private float open, prevOpen;
    private float levelView, prevLevelView;
    private boolean levelViewHovered;
    /**
     * initialized gates ticking and drawing until the first layout. isRestricted caches
     * shouldBeRestricted() at layout time so a tick can detect a gamemode change.
     */
    private boolean initialized, isRestricted;

    /**
     * Cleared on every tick while this screen is current.
     */
    public boolean closed;
    /**
     * In restricted mode these are the only class and weapon shown; both slots appear only when
     * the class index resolves in the config and the weapon reference is not empty.
     */
    public final RegistryReference<FiskTagWeapon> weaponOverride = RegistryReference.of(FiskTagWeaponRegistry::get);
    public int classOverride;

    private GuiSelectWeapon()
    {
        field_146291_p = true;
    }

    /**
     * Returns this same instance so the call can be chained.
     */
    public GuiSelectWeapon init()
    {
        Minecraft.func_71410_x().field_71415_G = false;
        Minecraft.func_71410_x().field_71417_B.func_74373_b();
        return this;
    }

    @Override
    public void func_146269_k()
    {
        // Drains every queued mouse event, passing each to func_146274_d; this override polls only
        // the mouse.
        if (Mouse.isCreated())
        {
            while (Mouse.next())
            {
                func_146274_d();
            }
        }
    }

    @Override
    public void func_73866_w_()
    {
        // Set before the config check so that ticks still run, with an empty slot list, on a map
        // without a config.
        slots.clear();
        initialized = true;

        isRestricted = shouldBeRestricted();

        FiskTagConfig config = FTMapData.get(field_146297_k.field_71441_e).getConfig();

        // Without a config no slots are added; only the background and the experience bar get
        // drawn.
        if (config == null)
        {
            return;
        }

        // Restricted layout: one class slot whose top is 29 px above the vertical middle, and one
        // weapon slot 30 px below it. The gap leaves room for the class label drawn 3 px under its
        // slot. The early return skips the centering pass below.
        if (isRestricted)
        {
            FTClass clazz = config.getClass(classOverride);

            if (clazz != null && !weaponOverride.isEmpty())
            {
                slots.add(new ClassSlot(classOverride, (field_146294_l - SLOT_WIDTH) / 2, field_146295_m / 2 - SLOT_HEIGHT + 1, clazz));
                slots.add(new WeaponSlot((field_146294_l - SLOT_WIDTH) / 2, field_146295_m / 2 + 28 + 2, weaponOverride.get()));
            }

            return;
        }

        List<FiskTagWeapon> weapons = config.getWeapons();
        List<FTClass> classes = config.getClasses();
        // Row tops accumulate from 0; the final loop shifts everything into place.
        int y = 0;

        for (int i = 0; i < classes.size(); i += config.layout.classRowSize)
        {
            // The last row can be short; with 5 classes and a row size of 3, the rows hold 3 and 2
            // slots.
            int max = Math.min(classes.size() - i, config.layout.classRowSize);

            for (int j = 0; j < max; ++j)
            {
                // Slots spread around the screen's horizontal middle. With max = 3 and a centre of
                // 200: j = 0 gives 200 − 72 = 128, j = 1 gives 176, j = 2 gives 224. The row spans
                // 128 to 264, centred on 196. The later +SLOT_PAD_X / 2 shift moves it to 200.
                slots.add(new ClassSlot(i + j, field_146294_l / 2 + (int) ((j - max / 2.0F) * (SLOT_WIDTH + SLOT_PAD_X)), y, classes.get(i + j)));
            }

            y += SLOT_HEIGHT + SLOT_PAD_Y;
        }

        // Adds an extra 15 px between the class block and the weapon block, on top of the normal
        // row step.
        y += SLOT_PAD_Y + 1;

        for (int i = 0; i < weapons.size(); i += config.layout.weaponRowSize)
        {
            int max = Math.min(weapons.size() - i, config.layout.weaponRowSize);

            for (int j = 0; j < max; ++j)
            {
                slots.add(new WeaponSlot(field_146294_l / 2 + (int) ((j - max / 2.0F) * (SLOT_WIDTH + SLOT_PAD_X)), y, weapons.get(i + j)));
            }

            y += SLOT_HEIGHT + SLOT_PAD_Y;
        }

        // Worked example with one class row, one weapon row and a height of 240: after the loops y
        // = 44 + 15 + 44 = 103, and minus 30 it is 73. The shift below is (240 − 73 + 14) / 2 =
        // 90, so the class row lands at 90 and the weapon row at 149.
        y -= SLOT_HEIGHT;

        for (AbstractSlot slot : slots)
        {
            // Every row spans max × 48 − 8 px starting at the middle minus max × 24, so its centre
            // sits 4 px left of the middle; this 4 px shift centres it.
            slot.bounds.x += SLOT_PAD_X / 2;
            slot.bounds.y += (field_146295_m - y + SLOT_PAD_Y) / 2;
        }
    }

    /**
     * A missing session or match maps to null, which counts as unrestricted.
     */
    private boolean shouldBeRestricted()
    {
        return FiskTagSession.get(field_146297_k.field_71441_e).map(FiskTagSession::getMatch).map(FiskTagMatch::getGamemode).orElse(null) == Gamemode.LUCKOFTHEDRAW;
    }

    @Override
    public void func_73876_c()
    {
        if (initialized)
        {
            // With no field_146297_k the timers freeze and nothing advances.
            if (field_146297_k == null)
            {
                return;
            }

            if (field_146297_k.field_71462_r == this)
            {
                // While this screen is current: if this check fails, the close sound plays and
                // func_147108_a gets null. Otherwise, if the restriction state no longer matches
                // the cached flag, the flag is flipped and this screen is passed to func_147108_a
                // again.
                if (!GameSettings.func_100015_a(field_146297_k.field_71474_y.field_151445_Q))
                {
                    field_146297_k.func_147118_V().func_147682_a(PositionedSoundRecord.func_147674_a(new ResourceLocation(FiskTagSounds.LOADOUT_CLOSE.toString()), 1));
                    field_146297_k.func_147108_a(null);
                }
                else if (isRestricted != shouldBeRestricted())
                {
                    isRestricted = !isRestricted;
                    field_146297_k.func_147108_a(this);
                }

                closed = false;
            }

            prevOpen = open;
            prevLevelView = levelView;
            // Each tick closes half the remaining distance when heading to 1 and a third when
            // heading to 0. Opening from 0 goes 0.5, 0.75, 0.875; closing from 1 goes 0.667,
            // 0.444.
            open += ((field_146297_k.field_71462_r == this ? 1 : 0) - open) / (field_146297_k.field_71462_r == this ? 2 : 3F);
            levelView += ((field_146297_k.field_71462_r == this && levelViewHovered ? 1 : 0) - levelView) / (field_146297_k.field_71462_r == this && levelViewHovered ? 2 : 3F);

            // Halving never reaches 1 or 0 exactly. Snapping lets open settle at 0, which stops
            // the open > 0 draw check, and settle at 1, so the slide offset becomes exactly 0.
            // Opening snaps after about 10 ticks; closing snaps after about 18.
            if (Math.abs(open - Math.round(open)) < 0.001)
            {
                open = Math.round(open);
            }

            // Slot updates run after the timers and read hovered as the last frame left it.
            slots.forEach(AbstractSlot::update);
        }
    }

    public float getOpenTimer()
    {
        return SHRenderHelper.interpolate(open, prevOpen);
    }

    public float getLevelViewTimer()
    {
        return SHRenderHelper.interpolate(levelView, prevLevelView);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton)
    {
        // A disabled weapon slot never stays hovered (WeaponSlot.draw clears it), so the enabled
        // test below is a second guard. The click sound still plays for class slots and enabled
        // weapons.
        if (mouseButton == 0 && hovered != null && !isRestricted)
        {
            field_146297_k.func_147118_V().func_147682_a(PositionedSoundRecord.func_147674_a(new ResourceLocation(FiskTagSounds.LOADOUT_CLICK.toString()), 1));

            if (hovered instanceof WeaponSlot && ((WeaponSlot) hovered).enabled)
            {
                String key = ((WeaponSlot) hovered).weapon.getName();

                // The local data is set before sending, so isSelected reflects the choice on the
                // next frame without waiting for the server.
                FTPlayerData.getData(field_146297_k.field_71439_g).weapon.set(key);
                FTNetworkManager.wrapper.sendToServer(new MessageSelectWeapon(key));
            }
            else if (hovered instanceof ClassSlot)
            {
                FTPlayerData data = FTPlayerData.getData(field_146297_k.field_71439_g);
                ClassSlot slot = (ClassSlot) hovered;

                // Keeps the suit variant this slot currently shows, which the mouse wheel may have
                // changed.
                data.classData.set(slot.index, slot.altIndex);
                FTNetworkManager.wrapper.sendToServer(new MessageSelectClass(data.classData));
            }
        }
    }

    @Override
    public boolean func_73868_f()
    {
        return false;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        // Skips the first tick after opening, while prevOpen is still 0; hovered keeps its old
        // value until a frame is drawn.
        if (initialized && open > 0 && prevOpen > 0 && field_146297_k != null)
        {
            AbstractSlot prevHovered = hovered;
            // A 60 × 60 px square in the bottom-left corner drives the levelView timer in
            // func_73876_c.
            levelViewHovered = mouseX < 60 && mouseY > field_146295_m - 60;
            // Remembers the previous hover so the hover sound plays only when it changes.
            hovered = null;

            float openTimer = getOpenTimer();
            float levelTimer = getLevelViewTimer();
            // Alpha bytes are scaled by openTimer and moved into the top byte of an ARGB colour;
            // at openTimer 0.5, top is 0x10 and bottom is 0x5F.
            int topAlpha = (int) (0x20 * openTimer) << 24;
            int bottomAlpha = (int) (0xBE * openTimer) << 24;
            func_73733_a(0, 0, field_146294_l, field_146295_m, topAlpha, bottomAlpha);

            // The slots slide up from the bottom as the screen opens. The mouse Y passed to each
            // slot is shifted by the same offset, so hit tests match what is drawn.
            float offset = field_146295_m * (1 - openTimer);
            GL11.glPushMatrix();
            GL11.glTranslatef(0, offset, field_73735_i + 300);

            slots.forEach(slot -> slot.draw(mouseX, mouseY - (int) offset, partialTicks, field_146297_k, field_146296_j));

            // Hover sound and tooltip happen only while the screen is current and over 95% open.
            if (field_146297_k.field_71462_r == this && open > 0.95F && hovered != null)
            {
                if (hovered != prevHovered)
                {
                    field_146297_k.func_147118_V().func_147682_a(PositionedSoundRecord.func_147674_a(new ResourceLocation(FiskTagSounds.LOADOUT_HOVER.toString()), 1));
                }

                if (hovered instanceof ClassSlot)
                {
                    String desc = ((ClassSlot) hovered).clazz.getDescription();

                    if (desc != null)
                    {
                        Rectangle box = hovered.bounds;
                        // The regex matches a literal backslash followed by n, so descriptions
                        // written with that two-character sequence become separate tooltip lines.
                        // The tooltip anchors at three quarters of the slot's width and a third of
                        // its height.
                        drawHoveringText(Arrays.asList(desc.split("\\\\n")), box.x + box.width * 3 / 4, box.y + box.height / 3, field_146297_k.field_71466_p);
                    }
                }
            }

            GL11.glPopMatrix();

            // Second layer: the experience area slides in from 70 px to the left and sits at a
            // higher z than the slots.
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glAlphaFunc(GL11.GL_GREATER, 0.003921569F);
            GL11.glPushMatrix();
            GL11.glTranslatef(-70 * (1 - openTimer), 0, field_73735_i + 600);
            {
                // A full-width band 35 px tall, ending 18 px above the bottom edge. Its black fill
                // is 0.8 alpha on the left and 0.5 on the right, scaled by both timers.
                if (levelTimer > 0)
                {
                    float width = field_146294_l;
                    float height = 35;
                    float yOffset = -18;

                    GL11.glDisable(GL11.GL_TEXTURE_2D);
                    GL11.glDisable(GL11.GL_ALPHA_TEST);
                    OpenGlHelper.func_148821_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
                    GL11.glShadeModel(GL11.GL_SMOOTH);

                    Tessellator tessellator = Tessellator.field_78398_a;
                    tessellator.func_78382_b();
                    tessellator.func_78369_a(0, 0, 0, openTimer * levelTimer * 0.5F);
                    tessellator.func_78377_a(width, field_146295_m - height + yOffset, 0);
                    tessellator.func_78369_a(0, 0, 0, openTimer * levelTimer * 0.8F);
                    tessellator.func_78377_a(0, field_146295_m - height + yOffset, 0);
                    tessellator.func_78377_a(0, field_146295_m + yOffset, 0);
                    tessellator.func_78369_a(0, 0, 0, openTimer * levelTimer * 0.5F);
                    tessellator.func_78377_a(width, field_146295_m + yOffset, 0);
                    tessellator.func_78381_a();

                    GL11.glShadeModel(GL11.GL_FLAT);
                    GL11.glEnable(GL11.GL_ALPHA_TEST);
                    GL11.glEnable(GL11.GL_TEXTURE_2D);
                }

                GL11.glDisable(GL11.GL_LIGHTING);

                // The third argument runs from −242 while the level view is not hovered to 0 when
                // fully shown.
                ExperienceBarRenderer.renderBar(136, field_146295_m - 40, -242 * (1 - levelTimer), FTPlayerData.getData(field_146297_k.field_71439_g).getExperience(), null, 1, openTimer);
            }
            GL11.glPopMatrix();

            // Reads and discards the wheel movement no class slot consumed this frame, so a scroll
            // made elsewhere does not carry over into the next hovered slot.
            Mouse.getDWheel();
        }
    }

    /**
     * Base for both slot kinds: bounds plus label, and two eased timers, one for the highlight and
     * one for the label's opacity. draw both renders the slot and hit-tests it against the mouse.
     */
    private abstract class AbstractSlot
    {
        final Rectangle bounds;
        protected final String name;

        protected float timer, prevTimer;
        protected float textOpacity, prevTextOpacity;

        public AbstractSlot(int x, int y, String name)
        {
            bounds = new Rectangle(x, y, SLOT_WIDTH, SLOT_HEIGHT);
            this.name = name;
        }

        public abstract ItemStack getStack();

        public abstract String getName();

        public abstract boolean isSelected();

        public void update()
        {
            prevTimer = timer;
            prevTextOpacity = textOpacity;
            // Each tick closes 40% of the gap to the target; the highlight targets 1 while the
            // slot is hovered or selected.
            timer += ((hovered == this || isSelected() ? 1 : 0) - timer) / 2.5F;
            // The selected slot's label stays visible unless another slot of the same runtime
            // class is hovered. Hovering another weapon hides the chosen weapon's label, but
            // hovering a class keeps it.
            textOpacity += ((hovered == this || (isSelected() && (hovered == null || hovered.getClass() != getClass())) ? 1 : 0) - textOpacity) / 2.5F;
        }

        protected float getTimer()
        {
            return SHRenderHelper.interpolate(timer, prevTimer);
        }

        public void draw(int mouseX, int mouseY, float partialTicks, Minecraft mc, RenderItem renderItem)
        {
            float progress = getTimer();

            float red, green, blue, gradient;

            // Selected slots get a fixed gold tint. Others go from grey 0.5 to white as the
            // highlight grows, with the gradient's bottom alpha rising from 0.3 to 0.5.
            if (isSelected())
            {
                red = 1;
                green = 0.9F;
                blue = 0.4F;
                gradient = 0.6F;
            }
            else
            {
                blue = green = red = 0.5F + 0.5F * progress;
                gradient = 0.3F + 0.2F * progress;
            }

            GL11.glEnable(GL11.GL_BLEND);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            GL11.glAlphaFunc(GL11.GL_GREATER, 0.003921569F);
            OpenGlHelper.func_148821_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glShadeModel(GL11.GL_SMOOTH);

            drawGradient(mouseX, mouseY, partialTicks, mc, progress, red, green, blue, gradient);

            GL11.glShadeModel(GL11.GL_FLAT);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            drawIcon(mouseX, mouseY, partialTicks, mc, renderItem, progress);

            // progress is reused here for the label's opacity instead of the highlight.
            if ((progress = SHRenderHelper.interpolate(textOpacity, prevTextOpacity)) > 0)
            {
                int alpha = Math.round(progress * 0xFF);

                // Labels with an alpha of 3 or less are skipped. The colour blends from grey to
                // gold as the label fades in.
                if (alpha > 0x3)
                {
                    String text = getName();
                    int color = SHRenderHelper.blend(0x666666, 0xFFDA4B, progress) | (alpha << 24);

                    GL11.glEnable(GL11.GL_BLEND);
                    GL11.glDisable(GL11.GL_ALPHA_TEST);
                    GL11.glAlphaFunc(GL11.GL_GREATER, 0.003921569F);
                    OpenGlHelper.func_148821_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
                    // Centred horizontally under the slot, 3 px below its bottom edge.
                    mc.field_71466_p.func_78276_b(text, bounds.x + (SLOT_WIDTH - mc.field_71466_p.func_78256_a(text)) / 2, bounds.y + SLOT_HEIGHT + 3, color);
                }
            }

            // Restores the alpha test and turns off blending for whatever draws next.
            GL11.glAlphaFunc(GL11.GL_GREATER, 0.1F);
            GL11.glEnable(GL11.GL_ALPHA_TEST);
            GL11.glDisable(GL11.GL_BLEND);

            // The hit area covers the 4 px gaps on each side and the label strip below. Slots
            // later in the list win when the mouse lies on a shared edge.
            if (mouseX >= bounds.x - SLOT_PAD_X / 2 && mouseY >= bounds.y && mouseX < bounds.getMaxX() + SLOT_PAD_X / 2D && mouseY < bounds.getMaxY() + SLOT_PAD_Y)
            {
                hovered = this;
            }
        }

        /**
         * A vertical gradient from transparent at the top to the given alpha at the bottom, in the
         * slot's tint.
         */
        public void drawGradient(int mouseX, int mouseY, float partialTicks, Minecraft mc, float progress, float red, float green, float blue, float gradient)
        {
            Tessellator tessellator = Tessellator.field_78398_a;
            tessellator.func_78382_b();
            tessellator.func_78369_a(red, green, blue, 0);
            tessellator.func_78377_a(bounds.x + bounds.width, bounds.y, 0);
            tessellator.func_78377_a(bounds.x, bounds.y, 0);
            tessellator.func_78369_a(red, green, blue, gradient);
            tessellator.func_78377_a(bounds.x, bounds.y + bounds.height, 0);
            tessellator.func_78377_a(bounds.x + bounds.width, bounds.y + bounds.height, 0);
            tessellator.func_78381_a();
        }

        public void drawIcon(int mouseX, int mouseY, float partialTicks, Minecraft mc, RenderItem renderItem, float progress)
        {
            // A null stack, such as a class with no suit for the team, draws no icon. The 16 px
            // item is drawn at −8, −8 after translating to the slot's centre, so it stays centred
            // at 1.5× scale.
            if (getStack() != null)
            {
                GL11.glPushMatrix();
                GL11.glTranslatef(bounds.x + SLOT_WIDTH / 2, bounds.y + SLOT_HEIGHT / 2, 0);
                GL11.glScalef(1.5F, 1.5F, 1.5F);
                GL11.glEnable(GL12.GL_RESCALE_NORMAL);
                RenderHelper.func_74520_c();
                renderItem.func_82406_b(mc.field_71466_p, mc.func_110434_K(), getStack(), -8, -8);
                RenderHelper.func_74518_a();
                GL11.glDisable(GL12.GL_RESCALE_NORMAL);
                GL11.glPopMatrix();
            }
        }
    }

    private class WeaponSlot extends AbstractSlot
    {
        private final FiskTagWeapon weapon;
        private final ItemStack stack;
        /**
         * Recomputed every tick against the hovered class, or else the player's suit class, so
         * hovering a class previews which weapons it allows.
         */
        private boolean enabled = true;
        private float disableTimer, prevDisableTimer;

        public WeaponSlot(int x, int y, FiskTagWeapon w)
        {
            super(x, y, w.getLocalizedName());
            stack = w.create();
            weapon = w;
        }

        @Override
        public ItemStack getStack()
        {
            return stack;
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public void update()
        {
            super.update();

            FTClass clazz;

            if (hovered instanceof ClassSlot)
            {
                clazz = ((ClassSlot) hovered).clazz;
            }
            else
            {
                clazz = FTPlayerData.getData(field_146297_k.field_71439_g).getSuitClass();
            }

            prevDisableTimer = disableTimer;
            // In restricted mode the single weapon is always enabled.
            enabled = isRestricted || clazz.isWeaponAllowed(weapon);
            // Eases by a third per tick toward 1 while disabled and toward 0 while enabled.
            disableTimer += ((!enabled ? 1 : 0) - disableTimer) / 3;
        }

        @Override
        public boolean isSelected()
        {
            // Objects.equals lets a player with no weapon key match nothing instead of failing.
            return isRestricted || Objects.equals(FTPlayerData.getData(field_146297_k.field_71439_g).weapon.getKey(), weapon.getName());
        }

        @Override
        public void draw(int mouseX, int mouseY, float partialTicks, Minecraft mc, RenderItem renderItem)
        {
            super.draw(mouseX, mouseY, partialTicks, mc, renderItem);

            // Clearing after super.draw keeps a disabled weapon from being hovered, so it gets no
            // hover sound, tooltip position or click.
            if (!enabled && hovered == this)
            {
                hovered = null;
            }
        }

        @Override
        public void drawGradient(int mouseX, int mouseY, float partialTicks, Minecraft mc, float progress, float red, float green, float blue, float gradient)
        {
            // Darkens the tint toward black as the slot becomes disabled; when fully disabled the
            // colours are 0 but the gradient alpha is kept.
            float disableFactor = 1 - SHRenderHelper.interpolate(disableTimer, prevDisableTimer);
            red *= disableFactor;
            green *= disableFactor;
            blue *= disableFactor;

            super.drawGradient(mouseX, mouseY, partialTicks, mc, progress, red, green, blue, gradient);
        }

        @Override
        public void drawIcon(int mouseX, int mouseY, float partialTicks, Minecraft mc, RenderItem renderItem, float progress)
        {
            float disableProgress = SHRenderHelper.interpolate(disableTimer, prevDisableTimer);
            float shade = isSelected() ? 1 : 0.8F + 0.2F * progress;

            // The alpha is taken before shade is lerped. For an unselected, unhovered, fully
            // disabled slot, shade 0.8 becomes colour 0.3 with alpha 0.4. The static overrides are
            // reset to 1 afterwards so other weapon renders are not tinted.
            WeaponRenderer.overrideAlpha = shade;
            shade = FiskMath.lerp(shade, 0.3F, disableProgress);
            WeaponRenderer.overrideAlpha = FiskMath.lerp(WeaponRenderer.overrideAlpha, 0.4F, disableProgress);
            WeaponRenderer.overrideRed = WeaponRenderer.overrideGreen = WeaponRenderer.overrideBlue = shade;
            super.drawIcon(mouseX, mouseY, partialTicks, mc, renderItem, progress);
            WeaponRenderer.overrideRed = WeaponRenderer.overrideGreen = WeaponRenderer.overrideBlue = WeaponRenderer.overrideAlpha = 1;
        }
    }

    /**
     * Returns the suit variant at index for the player's team as an item, or null when the class
     * has none there.
     */
    private ItemStack getSuitStack(FTClass clazz, int index)
    {
        HeroIteration iter = clazz.getSuit(ScoreTeam.get(field_146297_k.field_71439_g), index);
        return iter != null ? iter.createArmorCore() : null;
    }

    /**
     * index is the class's position in the config list; altIndex is the suit variant shown and
     * sent with a selection.
     */
    private class ClassSlot extends AbstractSlot
    {
        private final int index;
        private final FTClass clazz;
        private ItemStack stack;
        private int altIndex;
        private float arrowOpacity, prevArrowOpacity;

        public ClassSlot(int index, int x, int y, FTClass clazz)
        {
            super(x, y, clazz.getLocalizedName());

            this.index = index;
            this.clazz = clazz;

            FTPlayerData data = FTPlayerData.getData(field_146297_k.field_71439_g);
            // Starts from the variant the player last stored for this class.
            altIndex = data.classData.altIndex(index);

            updateAltIndex(altIndex);
        }

        public void updateAltIndex(int alt)
        {
            // Assigns altIndex and rebuilds the icon stack in one step, so the two never disagree.
            stack = getSuitStack(clazz, altIndex = alt);
        }

        @Override
        public ItemStack getStack()
        {
            return stack;
        }

        @Override
        public String getName()
        {
            HeroIteration iter;

            // Appends the variant's name in grey parentheses only for a non-default suit
            // iteration.
            return stack != null && (iter = ItemHeroArmor.get(stack)) != null && !iter.isDefault() ? name + EnumChatFormatting.DARK_GRAY + " (" + EnumChatFormatting.GRAY + iter.getLocalizedIterName() + EnumChatFormatting.DARK_GRAY + ")" : name;
        }

        @Override
        public boolean isSelected()
        {
            return isRestricted || FTPlayerData.getData(field_146297_k.field_71439_g).classData.index() == index;
        }

        @Override
        public void update()
        {
            super.update();

            prevArrowOpacity = arrowOpacity;
            // The cycle arrows fade in only while hovered and when the class has more than one
            // suit for the player's team.
            arrowOpacity += ((hovered == this && clazz.getSuits(ScoreTeam.get(field_146297_k.field_71439_g)) > 1 ? 1 : 0) - arrowOpacity) / 3;
        }

        @Override
        public void draw(int mouseX, int mouseY, float partialTicks, Minecraft mc, RenderItem renderItem)
        {
            super.draw(mouseX, mouseY, partialTicks, mc, renderItem);

            if (hovered == this)
            {
                // With one suit or none there is nothing to cycle, and returning here also skips
                // the arrow drawing; arrowOpacity stays at 0 for these cases in update anyway.
                int suits = clazz.getSuits(ScoreTeam.get(mc.field_71439_g));

                if (suits <= 1)
                {
                    return;
                }

                // Consumes the wheel here, before func_73863_a discards the rest. The value is
                // clamped to one step per frame. With 3 suits, altIndex 0 and a wheel of −120: −1
                // % 3 is −1 in Java, so the loop lifts it to 2.
                int wheel = Mouse.getDWheel();

                if (wheel != 0)
                {
                    wheel = MathHelper.func_76125_a(wheel, -1, 1);
                    int newIndex = (altIndex + wheel) % suits;

                    while (newIndex < 0)
                    {
                        newIndex += suits;
                    }

                    updateAltIndex(newIndex);

                    mc.func_147118_V().func_147682_a(PositionedSoundRecord.func_147674_a(new ResourceLocation("gui.button.press"), 1.3F));

                    FTPlayerData data = FTPlayerData.getData(mc.field_71439_g);

                    // Turning the wheel also selects this class with the new variant, just as a
                    // click would, and sends it immediately.
                    data.classData.set(index, altIndex);
                    FTNetworkManager.wrapper.sendToServer(new MessageSelectClass(data.classData));
                }
            }

            float progress;

            if ((progress = SHRenderHelper.interpolate(arrowOpacity, prevArrowOpacity)) > 0)
            {
                int alpha = Math.round(progress * 0xFF);

                if (alpha > 0x3)
                {
                    int color = SHRenderHelper.blend(0x666666, 0x90CCFF, progress) | (alpha << 24);
                    int textX = bounds.x + bounds.width / 2;
                    int textY = bounds.y + SLOT_HEIGHT + 3;
                    // Half the label's width plus 10 px, plus func_76126_a of a value that
                    // advances with field_70173_aa and partialTicks, so the arrows move over time.
                    float arrowOffset = mc.field_71466_p.func_78256_a(getName()) / 2 + 10 + MathHelper.func_76126_a((float) ((mc.field_71439_g.field_70173_aa + partialTicks) / Math.PI));

                    GL11.glPushMatrix();
                    GL11.glEnable(GL11.GL_BLEND);
                    GL11.glDisable(GL11.GL_ALPHA_TEST);
                    GL11.glAlphaFunc(GL11.GL_GREATER, 0.003921569F);
                    OpenGlHelper.func_148821_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
                    // Shifting left by the offset and then right by twice it mirrors the two
                    // arrows around the label's centre; the push/pop undoes both shifts.
                    GL11.glTranslatef(-arrowOffset, 0, 0);
                    func_73732_a(mc.field_71466_p, "<", textX, textY, color);
                    GL11.glTranslatef(arrowOffset * 2, 0, 0);
                    func_73732_a(mc.field_71466_p, ">", textX, textY, color);
                    GL11.glAlphaFunc(GL11.GL_GREATER, 0.1F);
                    GL11.glEnable(GL11.GL_ALPHA_TEST);
                    GL11.glDisable(GL11.GL_BLEND);
                    GL11.glPopMatrix();
                }
            }
        }

        @Override
        public void drawIcon(int mouseX, int mouseY, float partialTicks, Minecraft mc, RenderItem renderItem, float progress)
        {
            // Tints the icon through glColor4f, with field_77024_a turned off only for this draw.
            // Both are reset afterwards so later items render normally.
            float shade = isSelected() ? 1 : 0.8F + 0.2F * progress;
            GL11.glColor4f(shade, shade, shade, shade);
            renderItem.field_77024_a = false;
            super.drawIcon(mouseX, mouseY, partialTicks, mc, renderItem, progress);
            renderItem.field_77024_a = true;
            GL11.glColor4f(1, 1, 1, 1);
        }
    }
}
