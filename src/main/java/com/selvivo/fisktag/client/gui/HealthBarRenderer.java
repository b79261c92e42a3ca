/*
 * Draws a row of slanted health and armor segments that shake after damage and flash where points
 * were just lost. update reads a health provider, adds and reindexes segments, eases the shown
 * counts and decays the shake. render interpolates between the current and previous shake and
 * count values and draws the row. Each HealthTick reads the renderer's current totals whenever it
 * is asked whether it is filled, flashing or visible.
 */
package com.selvivo.fisktag.client.gui;

import com.selvivo.fisktag.FiskTagHealthProvider;
import com.selvivo.heroes.common.event.ClientRenderHandler;
import com.selvivo.heroes.util.SHRenderHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.MathHelper;

import org.lwjgl.opengl.GL11;

public class HealthBarRenderer
{
    private static final Minecraft MC = Minecraft.func_71410_x();

    /**
     * Health segments come first, then armor, and each segment's index counts only segments of its
     * own kind.
     */
    private final List<HealthTick> healthTicks = new ArrayList<HealthTick>();

    private int health;
    private int prevHealth;
    private int maxHealth;
    private int armor;
    private int prevArmor;
    private int maxArmor;

    /**
     * Points lost within the flash window; totalLostTime counts updates down until both counters
     * reset.
     */
    private int healthLost;
    private int armorLost;
    private int totalLostTime;
    private float damageTaken;
    private float prevDamageTaken;

    /**
     * Eased segment counts that trail maxHealth and maxArmor and set how many segments are visible
     * and how wide the row is.
     */
    private float healthAmount;
    private float armorAmount;
    private float totalAmount;
    private float prevTotalAmount;

    public void render(float x, float y, float z, int h, int color, float opacity)
    {
        int ch = h - 8;
        float pY = 4;
        float xAmp = 6;

        Tessellator tess = Tessellator.field_78398_a;
        float ticker = MC.field_71439_g.field_70173_aa + ClientRenderHandler.renderTick;
        int a0 = Math.round(255 * opacity);
        int a1 = Math.round(100 * opacity);

        float dt = SHRenderHelper.interpolate(damageTaken, prevDamageTaken);
        float hp = SHRenderHelper.interpolate(totalAmount, prevTotalAmount);

        int shadowColor = SHRenderHelper.getHalfShadowColor(color);

        // Segment width and gap shrink as the count grows: at 3 segments they are 16 and 6, and
        // from 20 segments on they clamp at 6 and 2.
        float wScale = MathHelper.func_76131_a((hp - 3.0F) * -10.0F / 17.0F + 16.0F, 6.0F, 16.0F);
        float space = MathHelper.func_76131_a((hp - 3.0F) * -4.0F / 17.0F + 6.0F, 2.0F, 6.0F);
        // Centres the row on x, so for 3 segments the first starts at x - 30 and the last ends at
        // x + 30.
        float startX = x - hp * (wScale + space) / 2.0F + space / 2.0F;
        float startY = y + pY;
        float rowWidth = x - startX;

        // Two black quads form a backdrop at alpha a1 along x that fades to clear 60 pixels past
        // each end of the row.
        tess.func_78382_b();
        tess.func_78370_a(0, 0, 0, 0);
        tess.func_78377_a(x - (rowWidth + 60), y + h, z);
        tess.func_78370_a(0, 0, 0, a1);
        tess.func_78377_a(x, y + h, z);
        tess.func_78377_a(x, y, z);
        tess.func_78370_a(0, 0, 0, 0);
        tess.func_78377_a(x - (rowWidth + 60), y, z);
        tess.func_78370_a(0, 0, 0, a1);
        tess.func_78377_a(x, y + h, z);
        tess.func_78370_a(0, 0, 0, 0);
        tess.func_78377_a(x + rowWidth + 60, y + h, z);
        tess.func_78377_a(x + rowWidth + 60, y, z);
        tess.func_78370_a(0, 0, 0, a1);
        tess.func_78377_a(x, y, z);

        for (int i = 0; i < healthTicks.size(); ++i)
        {
            HealthTick healthTick = healthTicks.get(i);

            if (healthTick.isVisible())
            {
                // Each segment bobs on a sine wave phased by its position. The amplitude is the
                // smoothed damage times the segment height, so segments stay still when there has
                // been no recent damage.
                float off = MathHelper.func_76126_a(ticker / 2.0F + i * (float)Math.PI * 2.0F / hp) * dt * ch;

                if (healthTick.isFlashing())
                {
                    tess.func_78384_a(16777215, a0);
                    // Each segment is a parallelogram, shifted right by xAmp at the top and left
                    // by xAmp at the bottom.
                    tess.func_78377_a(startX + wScale - xAmp, startY + ch + off, z);
                    tess.func_78377_a(startX + wScale + xAmp, startY + off, z);
                    tess.func_78377_a(startX + xAmp, startY + off, z);
                    tess.func_78377_a(startX - xAmp, startY + ch + off, z);
                }
                else if (!healthTick.isArmor)
                {
                    // Filled health segments use the given colour and empty ones its half shadow,
                    // with the top brighter than the bottom.
                    int c = healthTick.isFilled() ? color : shadowColor;
                    tess.func_78384_a(c, healthTick.isFilled() ? a1 : a1 / 2);
                    tess.func_78377_a(startX + wScale - xAmp, startY + ch + off, z);
                    tess.func_78384_a(c, healthTick.isFilled() ? a0 : a1);
                    tess.func_78377_a(startX + wScale + xAmp, startY + off, z);
                    tess.func_78377_a(startX + xAmp, startY + off, z);
                    tess.func_78384_a(c, healthTick.isFilled() ? a1 : a1 / 2);
                    tess.func_78377_a(startX - xAmp, startY + ch + off, z);
                }
                else if (healthTick.isFilled())
                {
                    tess.func_78384_a(8684676, a0);
                    tess.func_78377_a(startX + wScale - xAmp, startY + ch + off, z);
                    tess.func_78377_a(startX + wScale + xAmp, startY + off, z);
                    tess.func_78377_a(startX + xAmp, startY + off, z);
                    tess.func_78377_a(startX - xAmp, startY + ch + off, z);

                    // Filled armor layers a lighter plate four fifths as wide as the segment, then
                    // a light strip half the plate's width, shifted right by a quarter of the
                    // plate's width.
                    float armX = startX;
                    float armW = (wScale / 5.0F) * 4.0F;

                    tess.func_78384_a(12698049, a0);
                    tess.func_78377_a(armX + armW - xAmp, startY + ch + off, z);
                    tess.func_78377_a(armX + armW + xAmp, startY + off, z);
                    tess.func_78377_a(armX + xAmp, startY + off, z);
                    tess.func_78377_a(armX - xAmp, startY + ch + off, z);

                    armX += armW / 4.0F;
                    armW /= 2.0F;

                    tess.func_78370_a(a0, a0, a0, a0);
                    tess.func_78377_a(armX + armW - xAmp, startY + ch + off, z);
                    tess.func_78377_a(armX + armW + xAmp, startY + off, z);
                    tess.func_78377_a(armX + xAmp, startY + off, z);
                    tess.func_78377_a(armX - xAmp, startY + ch + off, z);
                }
                else
                {
                    tess.func_78384_a(5592405, a1 / 2);
                    tess.func_78377_a(startX + wScale - xAmp, startY + ch + off, z);
                    tess.func_78384_a(5592405, a1);
                    tess.func_78377_a(startX + wScale + xAmp, startY + off, z);
                    tess.func_78377_a(startX + xAmp, startY + off, z);
                    tess.func_78384_a(5592405, a1 / 2);
                    tess.func_78377_a(startX - xAmp, startY + ch + off, z);
                }

                // Only visible segments take up space in the row.
                startX += wScale + space;
            }
        }

        // Texturing is turned off so only vertex colours draw, and smooth shading gives the
        // gradients. Both GL states are reset after drawing.
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glShadeModel(GL11.GL_SMOOTH);
        tess.func_78381_a();
        GL11.glShadeModel(GL11.GL_FLAT);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    public void update(FiskTagHealthProvider data)
    {
        // Readings from the previous update, compared against the new ones below.
        int prevHealth = health;
        int prevMaxHealth = maxHealth;
        int prevArmor = armor;
        int prevMaxArmor = maxArmor;
        prevDamageTaken = damageTaken;
        prevTotalAmount = totalAmount;

        health = data.getHealth();
        maxHealth = data.getMaxHealth();
        armor = data.getArmor();
        maxArmor = data.getMaxArmor();

        // A negative max armor is taken out of max health instead, so max health 10 with max armor
        // -3 gives 7 health segments and no armor.
        if (maxArmor < 0)
        {
            maxHealth = Math.max(maxHealth + maxArmor, 0);
            maxArmor = 0;
            armor = 0;
        }

        // The lost-point counters clear on the eighth update after the last loss.
        if (totalLostTime > 0 && --totalLostTime == 0)
        {
            healthLost = 0;
            armorLost = 0;
        }

        // Shake decays to 40% each update. A change adds its size spread over all segments, and a
        // loss also doubles the result, so losing 4 of 20 from rest gives 0.4.
        damageTaken *= 0.4F;

        if ((health != prevHealth || armor != prevArmor) && !healthTicks.isEmpty())
        {
            damageTaken += (float)(Math.abs(prevHealth - health) + Math.abs(prevArmor - armor)) / healthTicks.size();
            // Healing subtracts from the lost counters, which are clamped at zero.
            healthLost = Math.max(healthLost + prevHealth - health, 0);
            armorLost = Math.max(armorLost + prevArmor - armor, 0);
        }

        if (health < prevHealth || armor < prevArmor)
        {
            totalLostTime = 8;
            damageTaken *= 2.0F;
        }

        // New health segments are inserted at list positions from the old maximum onward, and new
        // armor segments at positions after all max-health ones, keeping health ahead of armor.
        for (int i = prevMaxHealth; i < maxHealth; ++i)
        {
            healthTicks.add(i, new HealthTick(false));
        }

        for (int i = prevMaxArmor; i < maxArmor; ++i)
        {
            healthTicks.add(maxHealth + i, new HealthTick(true));
        }

        // Shown counts move a quarter of the way to their targets each update, so going from 0 to
        // 20 gives 5, 8.75, 11.56 and so on.
        healthAmount += (maxHealth - healthAmount) / 4.0F;
        armorAmount += (maxArmor - armorAmount) / 4.0F;
        totalAmount = healthAmount + armorAmount;

        int nextArmor = -1;
        int nextHealth = -1;

        for (int i = 0; i < healthTicks.size(); ++i)
        {
            HealthTick healthTick = healthTicks.get(i);
            int index;

            if (healthTick.isArmor)
            {
                index = ++nextArmor;
            }
            else
            {
                index = ++nextHealth;
            }

            healthTick.index = index;

            // A segment is dropped only once it lies past the new maximum and the eased count has
            // fallen below its index. i is stepped back so the following segment is not skipped.
            if (!healthTick.isVisible() && healthTick.index >= (healthTick.isArmor ? maxArmor : maxHealth))
            {
                healthTicks.remove(i--);
            }
        }
    }

    private class HealthTick
    {
        private final boolean isArmor;

        private int index;
        private boolean filled;
        private boolean flashing;

        public HealthTick(boolean isArmor)
        {
            this.isArmor = isArmor;
        }

        /**
         * Within range, fill is recomputed and cached. Past the maximum the cached value is
         * returned, so a segment that is fading out keeps its last look.
         */
        public boolean isFilled()
        {
            if (index >= (isArmor ? maxArmor : maxHealth))
            {
                return filled;
            }

            return filled = index < (isArmor ? armor : health);
        }

        public boolean isFlashing()
        {
            if (index >= (isArmor ? maxArmor : maxHealth))
            {
                return flashing;
            }

            // Flashes the points just lost: with health 6 and healthLost 2, indices 6 and 7 flash.
            return flashing = isArmor ? index >= armor && index < armor + armorLost : index >= health && index < health + healthLost;
        }

        public boolean isVisible()
        {
            return isArmor ? index < Math.round(armorAmount) : index < Math.round(healthAmount);
        }
    }
}
