/*
 * Draws a weapon ammo readout near the bottom right of the screen during the hotbar pass, plus a
 * pulsing reload prompt, while the map game is active and the player counts as playing. updateTick
 * runs each tick and compares the held weapon's ammo with the last seen value to start a shoot
 * flash or a reload animation, counts both down, and raises or fades the prompt. preRender blends
 * each timer with its previous-tick copy for smooth frames. The strip, cells or bar, and the
 * hexagonal ring share one tessellator batch drawn at the end; a glow forces an extra draw partway
 * through.
 */
package com.selvivo.fisktag.client.gui;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL14.GL_ONE_MINUS_CONSTANT_ALPHA;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.client.render.weapon.WeaponRenderer;
import com.selvivo.fisktag.common.configuration.FTTeam;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.item.ItemFTWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.FiskHeroes;
import com.selvivo.heroes.client.hud.HudElement;
import com.selvivo.heroes.client.hud.HudElementKeybinds;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.hero.HeroIteration;
import com.selvivo.heroes.common.hero.HeroTracker;
import com.selvivo.heroes.common.item.weapon.IReloadableWeapon;
import com.selvivo.heroes.util.FiskMath;
import com.selvivo.heroes.util.SHRenderHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.MathHelper;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;

public class HudElementAmmo extends HudElement
{
    /**
     * Last ammo count seen by updateTick; -1 means none seen yet, and the reload check skips that
     * value so a first reading never looks like a refill.
     */
    private int prevAmmo = -1;

    /**
     * Set to 1 when a round is spent and lowered by a third each tick, so the flash lasts about
     * three ticks; the prev copy is the value from the tick before, used for interpolation.
     */
    private float shootTimer, prevShootTimer;
    /**
     * Starts at the fraction of the magazine just refilled and drops 0.1 per tick, e.g. 15 of 30
     * rounds gives 0.5, which reaches zero after five ticks.
     */
    private float reloadTimer, prevReloadTimer;

    /**
     * Prompt opacity from 0 to 1: it rises 0.1 per tick while a reload is wanted and falls 0.2 per
     * tick otherwise.
     */
    private float reloadPrompt;
    /**
     * Display name of the reload key; it is nulled once the prompt has faded out, and the prompt
     * is skipped while it is null.
     */
    private String reloadKey;

    public HudElementAmmo(Minecraft mc)
    {
        super(mc);
    }

    @Override
    public boolean preRender(ElementType type, int width, int height, int mouseX, int mouseY, float partialTicks)
    {
        // Returns true on every path; nothing is drawn outside the hotbar pass or while the map
        // data is inactive.
        if (type == ElementType.HOTBAR && FTMapData.get(mc.field_71441_e).isActive())
        {
            if (!FTHelper.isPlaying(mc.field_71439_g))
            {
                return true;
            }
            if (reloadPrompt > 0.0F)
            {
                if (reloadKey == null)
                {
                    return true;
                }

                String reloadText = EnumChatFormatting.ITALIC + I18n.func_135052_a("gui.ingame.reload", reloadKey);
                float t = mc.field_71439_g.field_70173_aa + FiskHeroes.proxy.getRenderTick();
                // The wave factor 0.7 + 0.3 × the func_76126_a term is capped at 1, scaled by
                // reloadPrompt, floored at 4 and shifted into the top byte as alpha; e.g. prompt
                // 0.5 with factor 1 gives 128 (127.5 rounded), which is 0x80000000.
                int promptAlpha = Math.max(Math.round(255 * reloadPrompt * Math.min(0.7F + MathHelper.func_76126_a(t / 5.0F * (float) Math.PI / 2.0F) * 0.3F, 1.0F)), 4) << 24;
                // Centred horizontally, 50 pixels below the middle of the screen.
                int x = width / 2;
                int y = height / 2 + 50;

                setupAlpha();
                func_73732_a(mc.field_71466_p, reloadText, x, y, 0xFFFFFF | promptAlpha);
                finishAlpha();
            }

            ItemStack stack = mc.field_71439_g.func_70694_bm();
            FiskTagWeapon weapon;

            if (stack != null && (weapon = ItemFTWeapon.get(stack)) != null)
            {
                int backAlpha = 100, padY = 4;
                float lean = 3.5F;
                float time = mc.field_71439_g.field_70173_aa + partialTicks;
                Tessellator tessellator = Tessellator.field_78398_a;
                boolean usesAmmo = weapon.usesAmmo();

                int ammo = IReloadableWeapon.getAmmo(stack);
                // Weapons without ammo use 1, so later divisions by max stay nonzero and the bar
                // path draws them full.
                int max = usesAmmo ? weapon.getAmmo().amount : 1;
                int w = 80, h = 20;
                // x is the centre of the strip, 100 pixels in from the right edge; the strip spans
                // x − w to x + w and the cells or bar span x − 40 to x + 40.
                int x = width - w - 20;
                int y = height - h - 18;

                setupAlpha();
                glDisable(GL_TEXTURE_2D);
                // Textures are off because only coloured vertices are drawn, and smooth shading
                // blends the per-vertex alphas across each quad to make the fades.
                glShadeModel(GL_SMOOTH);

                // Background strip, fading out to both sides
                tessellator.func_78382_b();
                // These eight vertices form two quads. The ring and cells are appended to the
                // same batch, so the vertices must stay in groups of four.
                tessellator.func_78370_a(0, 0, 0, 0);
                // The left quad goes from alpha 0 at x − w to backAlpha at x; the second quad
                // mirrors it out to x + w.
                tessellator.func_78377_a(x - w, y + h, field_73735_i);
                tessellator.func_78370_a(0, 0, 0, backAlpha);
                tessellator.func_78377_a(x, y + h, field_73735_i);
                tessellator.func_78377_a(x, y, field_73735_i);
                tessellator.func_78370_a(0, 0, 0, 0);
                tessellator.func_78377_a(x - w, y, field_73735_i);
                tessellator.func_78370_a(0, 0, 0, backAlpha);
                tessellator.func_78377_a(x, y + h, field_73735_i);
                tessellator.func_78370_a(0, 0, 0, 0);
                tessellator.func_78377_a(x + w, y + h, field_73735_i);
                tessellator.func_78377_a(x + w, y, field_73735_i);
                tessellator.func_78370_a(0, 0, 0, backAlpha);
                tessellator.func_78377_a(x, y, field_73735_i);

                float cellX = x + 20;
                float cellY = y + padY;
                // The gap shrinks as the magazine grows: 10 rounds give 1.5, and 30 or more give
                // 0.5.
                float gap = 2 - Math.min(max / 20.0F, 1.5F);
                float segHeight = h - padY * 2;
                // Uses the team's ammo colour when the player is on a team; otherwise the weapon
                // renderer's beam colour, or -1 when there is no renderer.
                int color = ScoreTeam.optional(mc.field_71439_g).map(FTTeam::getAmmoColor).orElseGet(() -> {
                    WeaponRenderer renderer = WeaponRenderer.get(weapon);
                    return renderer != null ? renderer.getBeamColor(mc.field_71439_g) : -1;
                });
                int shadowColor = SHRenderHelper.getHalfShadowColor(color);
                float segWidth;

                // One slanted cell per round when they fit, otherwise a single continuous bar
                if (usesAmmo && (segWidth = (w + gap) / max - gap) >= 2)
                {
                    // Cell width comes from (w + gap) / max − gap; e.g. 30 rounds give 80.5 / 30 −
                    // 0.5 ≈ 2.18 and use cells, while 40 rounds give about 1.51 and fall back to
                    // the bar.
                    float reload = SHRenderHelper.interpolate(reloadTimer, prevReloadTimer);
                    float shoot = SHRenderHelper.interpolate(shootTimer, prevShootTimer);

                    // Cells start at x + 40 and step left by segWidth + gap, so cell 0 is the
                    // rightmost and the highest-index rounds empty first.
                    cellX = x + w / 2;

                    for (int i = 0; i < max; ++i)
                    {
                        if (reload > 0.0F && i < ammo)
                        {
                            // Reload starts at refilled/max, so (1 − reload) × max equals the
                            // count before the refill, e.g. 10 rounds going 4→10 gives reload 0.6
                            // and value 4: cells 0–3 are full at once, and cell 4 onward fill in
                            // turn as reload falls.
                            float fill = FiskMath.curve(MathHelper.func_76131_a((1.0F - reload) * max - i, 0.0F, 1.0F));

                            if (fill > 0.0F)
                            {
                                tessellator.func_78384_a(color, backAlpha);
                                tessellator.func_78377_a(cellX - lean, cellY + segHeight, field_73735_i);
                                tessellator.func_78384_a(color, Math.round(255 * fill));
                                // The lit part rises from the bottom to height segHeight × fill,
                                // and its top corners slide by lean × fill × 2 so they stay on the
                                // cell's slanted sides.
                                tessellator.func_78377_a(cellX - lean + lean * fill * 2, cellY - segHeight * fill + segHeight, field_73735_i);
                                tessellator.func_78377_a(cellX - segWidth - lean + lean * fill * 2, cellY - segHeight * fill + segHeight, field_73735_i);
                                tessellator.func_78384_a(color, backAlpha);
                                tessellator.func_78377_a(cellX - segWidth - lean, cellY + segHeight, field_73735_i);
                            }
                            if (fill < 1.0F)
                            {
                                // The unfilled upper part of the cell is drawn in the shadow
                                // colour above the lit part.
                                tessellator.func_78384_a(shadowColor, 50);
                                tessellator.func_78377_a(cellX - lean + lean * fill * 2, cellY - segHeight * fill + segHeight, field_73735_i);

                                tessellator.func_78384_a(shadowColor, backAlpha);
                                tessellator.func_78377_a(cellX + lean, cellY, field_73735_i);
                                tessellator.func_78377_a(cellX - segWidth + lean, cellY, field_73735_i);

                                tessellator.func_78384_a(shadowColor, 50);
                                tessellator.func_78377_a(cellX - segWidth - lean + lean * fill * 2, cellY - segHeight * fill + segHeight, field_73735_i);
                            }
                        }
                        else
                        {
                            // The cell at index ammo is the round just fired; it stays lit while
                            // the shoot timer runs, and then the glow is drawn around it.
                            boolean filled = i < ammo;

                            if (shoot > 0.0F && i == ammo)
                            {
                                filled = true;
                            }

                            int c = filled ? color : shadowColor;

                            tessellator.func_78384_a(c, filled ? backAlpha : 50);
                            tessellator.func_78377_a(cellX - lean, cellY + segHeight, field_73735_i);
                            tessellator.func_78384_a(c, filled ? 255 : backAlpha);
                            tessellator.func_78377_a(cellX + lean, cellY, field_73735_i);
                            tessellator.func_78377_a(cellX - segWidth + lean, cellY, field_73735_i);
                            tessellator.func_78384_a(c, filled ? backAlpha : 50);
                            tessellator.func_78377_a(cellX - segWidth - lean, cellY + segHeight, field_73735_i);

                            // Glow around the round that was just fired
                            if (shoot > 0.0F && i == ammo)
                            {
                                float wave = MathHelper.func_76126_a((float) Math.PI * shoot);
                                // Eight nested quads, each 18 alpha, grow outward by wave, and
                                // wave is multiplied by strength after each one, so the outer
                                // rings spread faster while shoot is high.
                                float strength = 1.1F + 0.15F * wave;

                                // The current batch is drawn and a new one started, so the glow
                                // gets its own blend mode. Another batch is started after the
                                // glow, so the following cells keep going into an open draw.
                                tessellator.func_78381_a();
                                tessellator.func_78382_b();

                                for (int j = 0; j < 8; ++j)
                                {
                                    // Scaling lean by the quad's height growth keeps the enlarged
                                    // quads at the same slant as the cell.
                                    float scale = (segHeight + wave) / segHeight;

                                    tessellator.func_78384_a(color, 18);
                                    tessellator.func_78377_a(cellX - lean * scale + wave, cellY + segHeight + wave, field_73735_i);
                                    tessellator.func_78377_a(cellX + lean * scale + wave, cellY - wave, field_73735_i);
                                    tessellator.func_78377_a(cellX - segWidth + lean * scale - wave, cellY - wave, field_73735_i);
                                    tessellator.func_78377_a(cellX - segWidth - lean * scale - wave, cellY + segHeight + wave, field_73735_i);

                                    wave *= strength;
                                }

                                // Depth writes are off and the blend function is switched only for
                                // the glow draw; both are restored before the next batch begins.
                                glDepthMask(false);
                                glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_CONSTANT_ALPHA);
                                tessellator.func_78381_a();
                                glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
                                glDepthMask(true);

                                tessellator.func_78382_b();
                            }
                        }
                        cellX -= segWidth + gap;
                    }
                }
                else
                {
                    // Weapons without ammo give 1; any nonzero ammo is kept at least 1/w so one
                    // pixel stays lit, e.g. 1 of 200 is 0.005, which becomes 0.0125.
                    float fill = usesAmmo ? ammo > 0 ? Math.max(ammo / (float) max, 1 / (float) w) : 0.0F : 1.0F;
                    float reload = SHRenderHelper.interpolate(reloadTimer, prevReloadTimer);

                    // During a refill the fill is lowered to 1 − reload and grows back 0.1 per
                    // tick, e.g. 20→100 of 100 gives reload 0.8, so the bar shows 0.2 and then
                    // rises.
                    if (reload > 1.0F - fill && usesAmmo)
                    {
                        fill = 1.0F - reload;
                    }

                    // The empty part sits at the left and the filled part is pushed right by w ×
                    // (1 − fill), so the bar drains from the left end.
                    segWidth = w * (1.0F - fill);
                    cellX = x - w / 2;

                    if (segWidth > 0.0F)
                    {
                        tessellator.func_78384_a(shadowColor, 50);
                        tessellator.func_78377_a(cellX + segWidth - lean, cellY + segHeight, field_73735_i);
                        tessellator.func_78384_a(shadowColor, backAlpha);
                        tessellator.func_78377_a(cellX + segWidth + lean, cellY, field_73735_i);
                        tessellator.func_78377_a(cellX + lean, cellY, field_73735_i);
                        tessellator.func_78384_a(shadowColor, 50);
                        tessellator.func_78377_a(cellX - lean, cellY + segHeight, field_73735_i);
                    }
                    if ((segWidth = w * fill) > 0.0F)
                    {
                        float shoot = SHRenderHelper.interpolate(shootTimer, prevShootTimer);

                        cellX += w * (1.0F - fill);

                        tessellator.func_78384_a(color, backAlpha);
                        tessellator.func_78377_a(cellX + segWidth - lean, cellY + segHeight, field_73735_i);
                        tessellator.func_78384_a(color, 255);
                        tessellator.func_78377_a(cellX + segWidth + lean, cellY, field_73735_i);
                        tessellator.func_78377_a(cellX + lean, cellY, field_73735_i);
                        tessellator.func_78384_a(color, backAlpha);
                        tessellator.func_78377_a(cellX - lean, cellY + segHeight, field_73735_i);

                        if (shoot > 0.0F)
                        {
                            float wave = MathHelper.func_76126_a((float) Math.PI * shoot);
                            float strength = 1.1F + 0.15F * wave;

                            tessellator.func_78381_a();
                            tessellator.func_78382_b();
                            // The glow is a fixed 10 pixels at the left end of the filled part;
                            // its left vertices carry the colour and its right vertices carry
                            // alpha 0, so it fades to the right.
                            segWidth = 10.0F;

                            for (int j = 0; j < 8; ++j)
                            {
                                float scale = (segHeight + wave) / segHeight;

                                tessellator.func_78370_a(0, 0, 0, 0);
                                tessellator.func_78377_a(cellX + segWidth - lean * scale + wave, cellY + segHeight + wave, field_73735_i);
                                tessellator.func_78377_a(cellX + segWidth + lean * scale + wave, cellY - wave, field_73735_i);

                                tessellator.func_78384_a(color, 18);
                                tessellator.func_78377_a(cellX + lean * scale - wave, cellY - wave, field_73735_i);
                                tessellator.func_78377_a(cellX - lean * scale - wave, cellY + segHeight + wave, field_73735_i);

                                wave *= strength;
                            }

                            glDepthMask(false);
                            glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_CONSTANT_ALPHA);
                            tessellator.func_78381_a();
                            glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
                            glDepthMask(true);

                            tessellator.func_78382_b();
                        }
                    }
                }

                // The reload ring shows only while this interpolated player value lies strictly
                // between 0 and 1.
                float timer = Vars.RELOAD_TIMER.interpolate(mc.field_71439_g).floatValue();

                // Hexagonal reload progress ring
                if (timer > 0.0F && timer < 1.0F)
                {
                    int corners = 6;
                    // curr is the index of the segment being drawn; e.g. timer 0.5 gives 3, so
                    // segments 0–2 are whole and segment 3 is partial.
                    int curr = MathHelper.func_76141_d(timer * corners);
                    float angle = 360.0F / corners;
                    float[] r = { 10.0F, 18.0F };

                    tessellator.func_78378_d(-1);

                    // The ring centre is 10 pixels in from the strip's right end at mid-height,
                    // with inner and outer radii of 10 and 18.
                    float x1 = x + w - 10;
                    float y1 = y + h / 2;
                    // Alpha stays at 1 until timer reaches 6/7 and then falls to 0 at 1, e.g.
                    // timer 0.9 gives 1 − 0.3 = 0.7.
                    float alpha = 1.0F - Math.max(timer * 7.0F - 6.0F, 0.0F);

                    tessellator.func_78370_a(255, 255, 255, Math.round(255 * alpha));

                    for (int i = 0; i <= curr; ++i)
                    {
                        // Each segment covers 60 degrees, and the −90 offset moves the start of
                        // segment 0 a quarter turn from angle zero.
                        float rad0 = (float) Math.toRadians(i * angle - 90.0F);
                        float rad1 = (float) Math.toRadians((i + 1) * angle - 90.0F);
                        float minX = MathHelper.func_76134_b(rad0);
                        float maxX = MathHelper.func_76134_b(rad1);
                        float minY = MathHelper.func_76126_a(rad0);
                        float maxY = MathHelper.func_76126_a(rad1);

                        if (i == curr)
                        {
                            // For the partial segment, the end corners are moved toward the start
                            // corners by progress, and their alpha is scaled by progress squared.
                            float progress = FiskMath.curve(FiskMath.animate(timer * corners, 1.0F, curr));

                            maxX = FiskMath.lerp(minX, maxX, progress);
                            maxY = FiskMath.lerp(minY, maxY, progress);

                            tessellator.func_78370_a(255, 255, 255, Math.round(255 * alpha * progress * progress));
                        }

                        tessellator.func_78377_a(x1 + maxX * r[0], y1 + maxY * r[0], field_73735_i);
                        tessellator.func_78377_a(x1 + maxX * r[1], y1 + maxY * r[1], field_73735_i);
                        tessellator.func_78370_a(255, 255, 255, Math.round(255 * alpha));
                        tessellator.func_78377_a(x1 + minX * r[1], y1 + minY * r[1], field_73735_i);
                        tessellator.func_78377_a(x1 + minX * r[0], y1 + minY * r[0], field_73735_i);
                    }
                }

                // This draw sends everything still in the batch, including the strip, the cells
                // after any glow, and the ring.
                tessellator.func_78381_a();
                glShadeModel(GL_FLAT);
                glEnable(GL_TEXTURE_2D);
                finishAlpha();

                // Weapons without ammo show an infinity sign instead of "ammo/max".
                String ammoText = usesAmmo ? ammo + EnumChatFormatting.DARK_GRAY.toString() + "/" + EnumChatFormatting.GRAY + max : "\u221E";
                // The text is right-aligned 10 pixels left of x − 40 and drawn red when the
                // magazine is empty.
                func_73731_b(mc.field_71466_p, ammoText, x - w / 2 - 10 - mc.field_71466_p.func_78256_a(ammoText), (int) cellY + 2, ammo == 0 && usesAmmo ? 0xBB2020 : color);
            }
        }

        return true;
    }

    /**
     * The tick is skipped entirely while func_147113_T reports true, which freezes every timer and
     * the prompt.
     */
    @Override
    public void updateTick()
    {
        if (mc.func_147113_T())
        {
            return;
        }

        // The previous values are copied before any change, so preRender interpolates across
        // exactly this tick's step.
        prevShootTimer = shootTimer;
        prevReloadTimer = reloadTimer;

        ItemStack stack = mc.field_71439_g.func_70694_bm();
        boolean prompted = false;
        FiskTagWeapon weapon;

        if (stack != null && (weapon = ItemFTWeapon.get(stack)) != null && weapon.usesAmmo())
        {
            // Prompt for a reload when the magazine is empty and no reload is running
            if (Vars.RELOAD_TIMER.get(mc.field_71439_g) <= 0.0F && IReloadableWeapon.getAmmo(stack) <= 0)
            {
                KeyBinding key;
                HeroIteration iter = HeroTracker.iter(mc.field_71439_g);

                // The prompt only appears when the tracked hero has a key bound for "GUN_RELOAD";
                // otherwise prompted stays false and the prompt fades.
                if (iter != null && (key = iter.hero.getKey(mc.field_71439_g, "GUN_RELOAD")) != null)
                {
                    reloadKey = HudElementKeybinds.getButtonName(key.func_151463_i());
                    reloadPrompt = Math.min(reloadPrompt + 0.1F, 1.0F);
                    prompted = true;
                }
            }

            int ammo = IReloadableWeapon.getAmmo(stack);

            if (ammo < prevAmmo)
            {
                // Both copies are set to 1 so interpolation starts at full strength instead of
                // ramping up from the old value.
                shootTimer = prevShootTimer = 1.0F;
            }
            if (prevAmmo != -1 && ammo > prevAmmo)
            {
                // e.g. 5→30 rounds of 30 gives 25/30 ≈ 0.833; both copies start there for the same
                // reason as the shoot timer.
                reloadTimer = prevReloadTimer = (float) (ammo - prevAmmo) / weapon.getAmmo().amount;
            }

            // prevAmmo is only updated while an ammo-using weapon is held, and it is compared on
            // the next tick that holds one.
            prevAmmo = ammo;
        }

        // Three steps of 1/3 take the timer from 1 to 0; the clamp catches any float undershoot
        // below zero.
        if (shootTimer > 0.0F && (shootTimer -= 1 / 3.0F) < 0.0F)
        {
            shootTimer = 0.0F;
        }
        if (reloadTimer > 0.0F && (reloadTimer -= 0.1F) < 0.0F)
        {
            reloadTimer = 0.0F;
        }

        // When no reload is wanted the prompt fades 0.2 per tick, so a full prompt is gone in five
        // ticks, after which the key name is cleared.
        if (!prompted)
        {
            if (reloadPrompt > 0.0F)
            {
                reloadPrompt = Math.max(reloadPrompt - 0.2F, 0.0F);
            }
        }

        if (reloadPrompt <= 0.0F)
        {
            reloadKey = null;
        }
    }
}
