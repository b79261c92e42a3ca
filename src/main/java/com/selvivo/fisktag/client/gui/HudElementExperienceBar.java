/*
 * Shows an animated experience bar above the chat area while the map is active, counting a
 * displayed copy of the player's experience toward the live value a step at a time. updateTick
 * keeps two snapshots. The first is experience, the value being drawn. The second is lastXp, the
 * value before the current run of changes; its difference from the live value becomes
 * xpDifference. postRender only reads these fields. displayTicks runs in two phases, a negative
 * delay and then a positive hold, while displayTimer eases up during the hold and back down once
 * the drawn value has caught up.
 */
package com.selvivo.fisktag.client.gui;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.game.experience.Experience;
import com.selvivo.fisktag.common.game.experience.ExperienceImpl;
import com.selvivo.heroes.client.hud.HudElement;
import com.selvivo.heroes.client.sound.SHSounds;
import com.selvivo.heroes.util.SHRenderHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;

public class HudElementExperienceBar extends HudElement
{
    public static final ResourceLocation ICONS = new ResourceLocation("fisktag", "textures/gui/tutorial.png");

    /**
     * Visibility from 0 to 1, changed once per tick; prevDisplayTimer keeps the previous tick's
     * value so rendering can interpolate between the two.
     */
    private float displayTimer;
    private float prevDisplayTimer;
    /**
     * Below zero it counts up to zero as a delay before the bar opens, above zero it counts down
     * as the hold time, and zero means idle.
     */
    private int displayTicks;
    private Experience experience;
    private Experience lastXp;
    private int xpDifference;

    public HudElementExperienceBar(Minecraft mc)
    {
        super(mc);
    }

    @Override
    public void postRender(ElementType type, int width, int height, int mouseX, int mouseY, float partialTicks)
    {
        // Draws in the chat element's post pass, and nothing is drawn until updateTick has taken
        // its first snapshot.
        if (type != ElementType.CHAT || (experience == null || !FTMapData.get(mc.field_71441_e).isActive()))
        {
            return;
        }

        float interp = SHRenderHelper.interpolate(displayTimer, prevDisplayTimer);

        if (interp > 0)
        {
            setupAlpha();
            // The interpolated visibility is passed for both of the last two arguments.
            ExperienceBarRenderer.renderBar(width / 2, height - 90, 0, experience, xpDifference, interp, interp);
            finishAlpha();
        }
    }

    @Override
    public void updateTick()
    {
        prevDisplayTimer = displayTimer;

        if (!mc.func_147113_T())
        {
            Experience currXp = FTPlayerData.getData(mc.field_71439_g).getExperience();

            if (experience == null)
            {
                // The first tick only takes a snapshot and clears the dirty flag, so the player's
                // starting experience is not animated.
                experience = new ExperienceImpl();
                experience.copyFrom(currXp);
                currXp.markDirty(false);
            }
            else if (!experience.matches(currXp))
            {
                if (currXp.isDirty())
                {
                    if (displayTicks == 0)
                    {
                        // A change arriving while idle waits 40 ticks before the bar opens; a
                        // change during a delay or hold keeps the countdown already running.
                        displayTicks = -40;
                    }

                    if (lastXp == null)
                    {
                        // The baseline is taken once per display cycle and cleared at fade-out, so
                        // several changes in a row are measured against the same starting value.
                        lastXp = new ExperienceImpl();
                        lastXp.copyFrom(experience);
                    }

                    xpDifference = lastXp.computeDifference(currXp);

                    if (lastXp.hasMoreThan(currXp))
                    {
                        // computeDifference is used as a magnitude, and the sign is set here so a
                        // loss shows as negative.
                        xpDifference = -xpDifference;
                    }

                    currXp.markDirty(false);
                }
                else if (lastXp == null)
                {
                    // A change that is not flagged dirty snaps the display straight to the live
                    // value, unless an animation is already in progress.
                    experience.copyFrom(currXp);
                }
            }

            if (displayTicks < 0)
            {
                if (++displayTicks == 0)
                {
                    // When the delay ends the 60-tick hold starts; the return skips fading and
                    // stepping for every delay tick.
                    displayTicks = 60;
                }
                return;
            }

            if (displayTicks > 0)
            {
                // Fade in while the display is held open
                if (--displayTicks > 0)
                {
                    // Closes a quarter of the remaining gap to 1 each tick: 0, 0.25, 0.4375 and so
                    // on.
                    displayTimer += (1 - displayTimer) / 4;
                    displayTimer = MathHelper.func_76131_a(displayTimer, 0, 1);
                }
            }

            if (experience.matches(currXp))
            {
                if (displayTicks == 0)
                {
                    // Fade out once the displayed value has caught up
                    displayTimer -= displayTimer / 3;
                    displayTimer = MathHelper.func_76131_a(displayTimer, 0, 1);
                    // Clearing the baseline makes the next change start a fresh difference.
                    lastXp = null;
                }
            }
            else if (displayTicks != 0)
            {
                // Each step restarts the hold, so the bar stays up for 60 ticks after the count
                // finishes.
                displayTicks = 60;

                // A sixth of the remaining gap, clamped to 1..4000: a gap of 30 moves 5 and a gap
                // of 3 moves 1, so large changes settle quickly and small ones finish one point at
                // a time.
                int step = MathHelper.func_76125_a(experience.computeDifference(currXp) / 6, 1, 4000);

                if (currXp.hasMoreThan(experience))
                {
                    // Pitch rises slightly as steps shrink: 1.15 for a step of 200 or more, nearly
                    // 1.16 for a step of 1. A loss uses the mirrored pitch just under 0.6.
                    mc.func_147118_V().func_147682_a(PositionedSoundRecord.func_147674_a(new ResourceLocation(SHSounds.BLOCK_SUITAUGMENTOR_INVEST.toString()), 1.15F + 0.01F * (1.0F - Math.min(step / 200.0F, 1.0F))));
                    experience.add(step);
                }
                else
                {
                    mc.func_147118_V().func_147682_a(PositionedSoundRecord.func_147674_a(new ResourceLocation(SHSounds.BLOCK_SUITAUGMENTOR_INVEST.toString()), 0.6F - 0.01F * (1.0F - Math.min(step / 200.0F, 1.0F))));
                    experience.remove(step);
                }
            }
        }
    }
}
