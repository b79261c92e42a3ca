/*
 * Draws a player's experience on the HUD as a progress bar with XP figures, an optional gain or
 * loss label, and a tier icon showing the level number. The icon's texture cell is derived from
 * the level in steps of five. That derivation is done the same way in renderBar and in the
 * level-based drawIcon and drawDropshadowIcon overloads, which then forward to the tier-based
 * overloads that bind the sheet and draw. progress animates the bar sliding in, opacity fades it,
 * and each GL transform sits inside a push/pop pair.
 */
package com.selvivo.fisktag.client.gui;

import com.selvivo.fisktag.common.game.experience.Experience;
import com.selvivo.heroes.client.SHRenderHooks;
import com.selvivo.heroes.util.SHFormatHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class ExperienceBarRenderer
{
    public static final ResourceLocation ICONS = new ResourceLocation("fisktag", "textures/gui/tutorial.png");
    public static final int BAR_WIDTH = 182;

    private static final Minecraft mc = Minecraft.func_71410_x();

    public static void renderBar(int x, int y, float barOffsetX, Experience experience, Integer xpDifference, float progress, float opacity)
    {
        final int xp = experience.getTotal();
        final int level = experience.getLevel();
        final int levelCap = Experience.xpBarCap(level);
        // Five levels make a tier, and three tiers share a colour column, capped at 8. The shade
        // row cycles 2, 1, 0 within those three tiers, so level 37 gives tier 7, colour 2, shade
        // 1. From tier 27 (level 135) the shade stays 0.
        final int tier = level / 5;
        final int color = Math.min(tier / 3, 8);
        final int shade = tier < 27 ? 2 - (tier % 3) : 0;

        int posX = x - 91;
        int posY = y;
        int alpha = Math.round(opacity * 255.0F);
        // Opacity as an ARGB alpha byte, ORed into the text colours below.
        int a = alpha << 24;

        GL11.glColor4f(1.0F, 1.0F, 1.0F, opacity);
        GL11.glPushMatrix();
        // At progress 0 the bar sits 30 pixels lower, and it slides up to y as progress reaches 1.
        GL11.glTranslatef(barOffsetX, 30.0F * (1.0F - progress), 0);

        mc.func_110434_K().func_110577_a(ICONS);

        if (levelCap > 0)
        {
            // The filled length scales xp over the cap across 183 pixels, so 50 of 100 gives 91.
            // At the maximum level the bar is always full.
            int progressLen = level < Experience.MAX_LEVEL ? (int)((float)xp / levelCap * (BAR_WIDTH + 1)) : BAR_WIDTH;
            SHRenderHooks.drawTexturedModalRect(posX, posY, 0, 0, 63 + color * 10, BAR_WIDTH, 5);

            if (progressLen > 0)
            {
                SHRenderHooks.drawTexturedModalRect(posX, posY, 0, 0, 68 + color * 10, progressLen, 5);
            }
        }

        // Text is only drawn while the alpha byte is above 4.
        if (alpha > 4)
        {
            String s;
            float scale = 2.0F / 3.0F;

            if (xpDifference != null)
            {
                int color0 = xpDifference.intValue() < 0 ? 13828127 : 16767052;
                // Gains get a leading plus sign and losses keep their minus sign. The label is
                // right-aligned to the bar's end, 12 pixels above it.
                s = (xpDifference.intValue() < 0 ? "" : "+") + SHFormatHelper.formatNumber(xpDifference.intValue());
                mc.field_71466_p.func_78261_a(s, posX + BAR_WIDTH - mc.field_71466_p.func_78256_a(s), posY - 12, color0 | a);
            }

            if (level < Experience.MAX_LEVEL)
            {
                s = SHFormatHelper.formatNumber(xp);
                String s1 = s + " / " + SHFormatHelper.formatNumber(levelCap);
                // Places the current-XP figure and its slash so they end about 4 pixels right of
                // x, with the shift scaled to match the two-thirds text size.
                GL11.glTranslatef(x + (4 - mc.field_71466_p.func_78256_a(s + " /")) * scale, posY + 7, 0);
                GL11.glScalef(scale, scale, 1);
                SHRenderHooks.drawOutlinedString(s1, 0, 0, 0xFFFFFF | a, a);
            }
            else
            {
                s = I18n.func_135052_a("fisktag.ingame.experience.max");
                GL11.glTranslatef(x - mc.field_71466_p.func_78256_a(s) * scale / 2.0F, posY + 7, 0);
                GL11.glScalef(scale, scale, 1);
                SHRenderHooks.drawOutlinedString(s, 0, 0, 0xFFFFFF | a, a);
            }
        }

        GL11.glPopMatrix();

        // The icon is drawn at scale 4 and 10 pixels further left at progress 0, easing to scale 2
        // in its final place at progress 1.
        float scale1 = 2 + 2 * (1.0F - progress);

        GL11.glPushMatrix();
        GL11.glTranslatef(posX - 12 - 10.0F * (1.0F - progress), posY + 2, 0.0F);
        GL11.glPushMatrix();
        GL11.glScalef(scale1, scale1, 1.0F);
        drawIcon(-8, -8, tier, color, shade, 0.5F, opacity);
        GL11.glPopMatrix();

        if (alpha > 4)
        {
            SHRenderHooks.drawOutlinedString(String.valueOf(level), 6, 6, 0xFFFFFF | a, a);
        }

        GL11.glPopMatrix();
    }

    public static void renderBadge(Experience experience, float scale, float outline, float opacity)
    {
        final int level = experience.getLevel();

        GL11.glPushMatrix();
        GL11.glScalef(scale, scale, 1.0F);
        drawIcon(-8, -8, level, outline, opacity);
        GL11.glPopMatrix();

        int alpha = Math.round(opacity * 255.0F);

        if (alpha > 4)
        {
            int a = alpha << 24;
            SHRenderHooks.drawOutlinedString(String.valueOf(level), 6, 6, 0xFFFFFF | a, a);
        }
    }

    public static void drawIcon(int x, int y, int tier, int color, int shade, float outline, float alpha)
    {
        mc.func_110434_K().func_110577_a(ICONS);
        // Colour picks the 16-pixel column and shade picks the row, with rows starting 15 pixels
        // down the sheet.
        SHRenderHooks.drawOutlinedIcon(x, y, color * 16, 15 + shade * 16, 16, 16, outline, 0, alpha);
    }

    public static void drawIcon(int x, int y, int level, float outline, float alpha)
    {
        final int tier = level / 5;
        final int color = Math.min(tier / 3, 8);
        final int shade = tier < 27 ? 2 - (tier % 3) : 0;

        drawIcon(x, y, tier, color, shade, outline, alpha);
    }

    public static void drawDropshadowIcon(int x, int y, int tier, int color, int shade, float r, float g, float b, float alpha)
    {
        mc.func_110434_K().func_110577_a(ICONS);
        SHRenderHooks.drawDropshadowIcon(x, y, color * 16, 15 + shade * 16, 16, 16, r, g, b, alpha);
    }

    public static void drawDropshadowIcon(int x, int y, int level, float r, float g, float b, float alpha)
    {
        final int tier = level / 5;
        final int color = Math.min(tier / 3, 8);
        final int shade = tier < 27 ? 2 - (tier % 3) : 0;

        drawDropshadowIcon(x, y, tier, color, shade, r, g, b, alpha);
    }
}
