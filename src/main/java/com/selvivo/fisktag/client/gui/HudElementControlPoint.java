/*
 * Draws a banner for the control point that contains mc.field_71439_g. It shows a dark backdrop
 * that widens from the centre, then a two-colour bar split by capture progress, five tick marks, a
 * white indicator with a pulsing glow, and the point's name. updateTick runs once per tick: it
 * copies each animated value into its prev* twin, then advances it. preRender blends each pair
 * through SHRenderHelper.interpolate so motion stays smooth between ticks. The timer field drives
 * every fade and slide, and point stays set until the timer returns to 0, so the banner fades out
 * still showing the last point.
 */
package com.selvivo.fisktag.client.gui;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.common.configuration.FTTeam;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.game.ControlPoint;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.heroes.client.hud.HudElement;
import com.selvivo.heroes.util.FiskMath;
import com.selvivo.heroes.util.SHRenderHelper;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

import org.lwjgl.opengl.GL11;

public class HudElementControlPoint extends HudElement
{
    /**
     * Each fade moves the timer 1/6 per tick, so fading in or out takes six ticks.
     */
    private static final int TICKS_FADEIN = 6;
    private static final int TICKS_FADEOUT = 6;

    /**
     * Kept after leaving the point so the fade-out can still read its name and state; cleared only
     * once the timer is back at 0.
     */
    private ControlPoint point;

    private float timer;
    private float prevTimer;

    /**
     * Smoothed copy of the point's capture progress; positive values grow the red fill.
     */
    private float progress;
    private float prevProgress;
    /**
     * Eased speed of progress change, floored at 0.5 once settled; it widens the indicator and its
     * glow.
     */
    private float changeRate;
    private float prevChangeRate;
    /**
     * Ever-growing phase for the glow's sine pulse.
     */
    private float flashing;
    private float prevFlashing;

    public HudElementControlPoint(Minecraft mc)
    {
        super(mc);
    }

    @Override
    public boolean preRender(RenderGameOverlayEvent.ElementType type, int width, int height, int mouseX, int mouseY, float partialTicks)
    {
        if (type == RenderGameOverlayEvent.ElementType.HOTBAR && point != null)
        {
            Optional<FiskTagConfig> config = FTMapData.get(mc.field_71441_e).config();

            Tessellator tessellator = Tessellator.field_78398_a;
            float t = SHRenderHelper.interpolate(timer, prevTimer);

            ScoreTeam team = point.getState().getCaptureTeam();
            // Team colours fall back to white when config is empty, and the bar colour is white
            // unless the capture team is RED or BLUE.
            int redColor = config.map(ScoreTeam.RED::fromConfig).map(FTTeam::getUIColor).orElse(0xFFFFFF);
            int blueColor = config.map(ScoreTeam.BLUE::fromConfig).map(FTTeam::getUIColor).orElse(0xFFFFFF);
            int color = team == ScoreTeam.RED ? redColor : team == ScoreTeam.BLUE ? blueColor : 0xFFFFFF;

            int x = width / 2;
            int y = 74;

            // The backdrop grows from 0 to 140 px on each side of the centre as the eased timer
            // rises.
            float w = 140.0F * FiskMath.curve(t);
            float h = 26.0F;

            float balance = SHRenderHelper.interpolate(progress, prevProgress);
            int textPad = 3;

            setupAlpha();

            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glShadeModel(GL11.GL_SMOOTH);
            tessellator.func_78382_b();
            {
                // Two mirrored quads share the centre column at 0.4 * t alpha and reach zero alpha
                // at x - w and x + w, giving a horizontal gradient.
                tessellator.func_78369_a(0, 0, 0, 0.4F * t);
                tessellator.func_78377_a(x, y + h, field_73735_i);
                tessellator.func_78377_a(x, y, field_73735_i);
                tessellator.func_78369_a(0, 0, 0, 0);
                tessellator.func_78377_a(x - w, y, field_73735_i);
                tessellator.func_78377_a(x - w, y + h, field_73735_i);
                tessellator.func_78377_a(x + w, y, field_73735_i);
                tessellator.func_78369_a(0, 0, 0, 0.4F * t);
                tessellator.func_78377_a(x, y, field_73735_i);
                tessellator.func_78377_a(x, y + h, field_73735_i);
                tessellator.func_78369_a(0, 0, 0, 0);
                tessellator.func_78377_a(x + w, y + h, field_73735_i);
            }

            // The bar starts below the name line plus padding. h1 is the height left in the 26 px
            // banner after that and a bottom pad; it is taken before the slide so only the
            // position moves.
            float y1 = y + (mc.field_71466_p.field_78288_b + textPad + 1);
            float w1 = 100.0F;
            float h1 = h - y1 + y - textPad;

            // Slide offset is 10 px at t = 0 and 0 at t = 1, squared so it settles gently; the bar
            // starts higher and drops into place.
            float yAnim = (float) Math.pow(1.0F - FiskMath.curve(t), 2) * 10.0F;
            y1 -= yAnim;
            int a0 = Math.round(255.0F * t);
            int a1 = Math.round(160.0F * t);

            {
                // Shaded panel 2 px wider than the bar on each side, starting 6 px above it and
                // reaching 0.2 * t alpha at its bottom.
                tessellator.func_78377_a(x + w1 + 2, y1 - 6, field_73735_i);
                tessellator.func_78377_a(x - w1 - 2, y1 - 6, field_73735_i);
                tessellator.func_78369_a(0, 0, 0, 0.2F * t);
                tessellator.func_78377_a(x - w1 - 2, y1 + h1 + 2, field_73735_i);
                tessellator.func_78377_a(x + w1 + 2, y1 + h1 + 2, field_73735_i);

                // At |balance| >= 1 the whole 200 px bar takes the leading team's colour.
                if (Math.abs(balance) >= 1)
                {
                    int c = balance > 0 ? redColor : blueColor;
                    tessellator.func_78384_a(c, a0);
                    tessellator.func_78377_a(x + w1, y1, field_73735_i);
                    tessellator.func_78377_a(x - w1, y1, field_73735_i);
                    tessellator.func_78384_a(SHRenderHelper.getHalfShadowColor(c), a1);
                    tessellator.func_78377_a(x - w1, y1 + h1, field_73735_i);
                    tessellator.func_78377_a(x + w1, y1 + h1, field_73735_i);
                }
                else
                {
                    // Red fills w1 * (1 + balance) from the left edge and blue w1 * (1 - balance)
                    // from the right, so they meet at x + balance * w1. With balance 0.5, red
                    // spans x - 100 to x + 50 and blue x + 50 to x + 100.
                    float w2 = w1 * (1.0F + balance);
                    tessellator.func_78384_a(redColor, a0);
                    tessellator.func_78377_a(x - w1 + w2, y1, field_73735_i);
                    tessellator.func_78377_a(x - w1, y1, field_73735_i);
                    tessellator.func_78384_a(SHRenderHelper.getHalfShadowColor(redColor), a1);
                    tessellator.func_78377_a(x - w1, y1 + h1, field_73735_i);
                    tessellator.func_78377_a(x - w1 + w2, y1 + h1, field_73735_i);
                    w2 = w1 * (1.0F - balance);
                    tessellator.func_78384_a(blueColor, a0);
                    tessellator.func_78377_a(x + w1, y1, field_73735_i);
                    tessellator.func_78377_a(x + w1 - w2, y1, field_73735_i);
                    tessellator.func_78384_a(SHRenderHelper.getHalfShadowColor(blueColor), a1);
                    tessellator.func_78377_a(x + w1 - w2, y1 + h1, field_73735_i);
                    tessellator.func_78377_a(x + w1, y1 + h1, field_73735_i);
                }

                // Five 1 px lines sit at offsets w1 * i / 3 (about -67, -33, 0, 33, 67 px), and
                // the centre one is darker.
                int markers = 2;

                for (int i = -markers; i <= markers; ++i)
                {
                    float x1 = x + w1 * i / (markers + 1);
                    float w2 = 0.5F;
                    int c = 0;
                    tessellator.func_78384_a(c, 0);
                    tessellator.func_78377_a(x1 + w2, y1, field_73735_i);
                    tessellator.func_78377_a(x1 - w2, y1, field_73735_i);
                    tessellator.func_78384_a(c, i == 0 ? a0 / 2 : a0 / 3);
                    tessellator.func_78377_a(x1 - w2, y1 + h1, field_73735_i);
                    tessellator.func_78377_a(x1 + w2, y1 + h1, field_73735_i);
                }

                float flash = SHRenderHelper.interpolate(flashing, prevFlashing);
                float rate = SHRenderHelper.interpolate(changeRate, prevChangeRate);
                // rate1 halves the distance of rate from 1: rate 0.5 gives 0.75, and rate 5 gives
                // 3. Capping at 1 means the glow only dims when movement is slow.
                float rate1 = 1.0F + (rate - 1.0F) / 2.0F;
                int a2 = Math.round(127.0F * Math.min(rate1, 1) * t);

                // The indicator sits where the fills meet and thickens as rate grows.
                float x1 = x + balance * w1;
                float w2 = 0.5F * rate;
                int c = 0xFFFFFF;
                tessellator.func_78384_a(c, a0);
                tessellator.func_78377_a(x1 + w2, y1, field_73735_i);
                tessellator.func_78377_a(x1 - w2, y1, field_73735_i);
                tessellator.func_78377_a(x1 - w2, y1 + h1, field_73735_i);
                tessellator.func_78377_a(x1 + w2, y1 + h1, field_73735_i);

                y1 -= 1;
                h1 += 2;
                // Glow half-width is 3 * rate1 plus a sine pulse of up to 0.3 * rate1, and it
                // reaches 1 px past the bar's top and bottom.
                w2 = 3.0F * rate1 + (float) Math.sin(Math.PI * flash / 2.0D) * 0.3F * rate1;

                // Two quads run from a2 alpha at the indicator to zero at x1 ± w2.
                tessellator.func_78384_a(c, a2);
                tessellator.func_78377_a(x1, y1, field_73735_i);
                tessellator.func_78384_a(c, 0);
                tessellator.func_78377_a(x1 - w2, y1, field_73735_i);
                tessellator.func_78377_a(x1 - w2, y1 + h1, field_73735_i);
                tessellator.func_78384_a(c, a2);
                tessellator.func_78377_a(x1, y1 + h1, field_73735_i);
                tessellator.func_78384_a(c, 0);
                tessellator.func_78377_a(x1 + w2, y1, field_73735_i);
                tessellator.func_78384_a(c, a2);
                tessellator.func_78377_a(x1, y1, field_73735_i);
                tessellator.func_78377_a(x1, y1 + h1, field_73735_i);
                tessellator.func_78384_a(c, 0);
                tessellator.func_78377_a(x1 + w2, y1 + h1, field_73735_i);
            }
            tessellator.func_78381_a();
            GL11.glShadeModel(GL11.GL_FLAT);
            GL11.glEnable(GL11.GL_TEXTURE_2D);

            // The name is drawn only above alpha 4; & 255 keeps the alpha in one byte before it is
            // shifted into the colour's top byte.
            int alpha = Math.round(255.0F * t) & 255;

            if (alpha > 4)
            {
                GL11.glPushMatrix();
                {
                    // The name follows the slide at three quarters of the bar's offset.
                    GL11.glTranslatef(0, -yAnim * 0.75F, 0);
                    func_73732_a(mc.field_71466_p, point.getLocalizedName(), x, y + textPad, 0xFFFFFF | alpha << 24);
                }
                GL11.glPopMatrix();
            }

            GL11.glColor4f(1, 1, 1, 1);

            finishAlpha();
            return true;
        }

        return true;
    }

    @Override
    public void updateTick()
    {
        prevTimer = timer;
        prevProgress = progress;
        prevChangeRate = changeRate;
        prevFlashing = flashing;

        // While mc.func_147113_T() is true nothing advances, and since prev values were just set
        // equal, the frame holds still.
        if (!mc.func_147113_T())
        {
            // Takes the first control point of the current match that contains mc.field_71439_g;
            // the result is empty without a session.
            Optional<ControlPoint> newPoint = FiskTagSession.get(mc.field_71441_e).map(FiskTagSession::getMatch).flatMap(t -> t.controlPoints.stream().filter(p -> p.contains(mc.field_71439_g)).findFirst());
            // Read before point is reassigned, so it is true only when the banner was fully
            // hidden.
            boolean firstTick = point == null;

            if (newPoint.isPresent())
            {
                point = newPoint.get();

                if (timer < 1)
                {
                    timer = Math.min(timer + 1.0F / TICKS_FADEIN, 1);
                }
            }
            else if (timer <= 0)
            {
                point = null;
            }
            else
            {
                // After leaving, point stays set while the timer counts down, and it is cleared on
                // the first tick that finds the timer at 0.
                timer = Math.max(timer - 1.0F / TICKS_FADEOUT, 0);
            }

            if (point != null)
            {
                if (firstTick)
                {
                    // Snapping to the real progress stops the bar sweeping in from a stale value.
                    prevProgress = progress = point.getState().getProgress();
                    prevChangeRate = changeRate = 0;
                }
                else
                {
                    // Progress closes a quarter of the gap each tick: from 0 toward 1 it reads
                    // 0.25, then 0.4375, then about 0.58.
                    progress += (point.getState().getProgress() - progress) / 4.0F;
                    // Eases a third of the way toward 200 × this tick's progress step, floored at
                    // 0.5; a step of 0.25 gives a target of 50.
                    changeRate += (Math.max(Math.abs(prevProgress - progress) * 200.0F, 0.5F) - changeRate) / 3.0F;
                }

                // Adds rate1 raised to 0.8 each tick, so the pulse quickens while progress moves.
                flashing += Math.pow(1.0F + (changeRate - 1.0F) / 2.0F, 0.8F);
            }
        }
    }
}
