/*
 * Shows a running point total beside the hotbar with a short stack of score-event alerts beneath
 * it. add(), usually reached through addAlert, restarts a 30-tick hold, adds the event's amount to
 * the total and appends a PointAlert. updateTick fades the whole element in while the hold lasts
 * and out after it, and advances each alert's own fade. preRender draws the total right-aligned
 * and the alerts newest first. Once the element has fully faded out, the total and every alert are
 * cleared, so the next event starts a fresh sum.
 */
package com.selvivo.fisktag.client.gui;

import com.selvivo.fisktag.common.game.setup.ScoreEvent;
import com.selvivo.fisktag.common.proxy.ClientProxyFT;
import com.selvivo.heroes.client.hud.HudElement;
import com.selvivo.heroes.util.FiskMath;
import com.selvivo.heroes.util.SHFormatHelper;
import com.selvivo.heroes.util.SHRenderHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.MathHelper;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

import org.lwjgl.opengl.GL11;

public class HudElementScoreEvent extends HudElement
{
    /**
     * Number of ticks the element stays held after the most recent add; the fade-out only begins
     * once the countdown reaches zero.
     */
    private static final int TICKS = 30;

    private static final int TICKS_FADEOUT = 3;
    private static final int TICKS_FADEIN = 3;
    /**
     * Only the newest six alerts stay; updateTick tells older ones to exit.
     */
    private static final int MAX_COUNT = 6;

    private int pointTotal;
    private int ticks;

    private float timer;
    private float prevTimer;

    private final List<PointAlert> alerts = new ArrayList<>();

    public HudElementScoreEvent(Minecraft mc)
    {
        super(mc);
    }

    @Override
    public boolean preRender(RenderGameOverlayEvent.ElementType type, int width, int height, int mouseX, int mouseY, float partialTicks)
    {
        if (type != RenderGameOverlayEvent.ElementType.HOTBAR)
        {
            return true;
        }
        float t = SHRenderHelper.interpolate(timer, prevTimer);

        // Skips drawing when the alpha byte would be 4 or lower, so a nearly invisible element
        // issues no draw calls.
        if (t > 0 && (Math.round(t * 255) & 0xff) > 4)
        {
            float x = width / 4 * 3;
            float y = height / 2 + 15;
            float scale = 1;

            // Runs from 0 to 1 over the three ticks after an add (ticks goes from 30 to 27) and
            // then stays at 1, so the two offsets below only change right after a new event.
            float progress = Math.min((TICKS - ticks + partialTicks) / TICKS_FADEOUT, 1);

            x -= MathHelper.func_76126_a((float) (Math.PI * progress * 2)) * 1;
            y -= MathHelper.func_76134_b((float) (Math.PI * progress)) * 2;

            // While held, the lift follows the eased fade value; during the fade-out it stays at a
            // fixed 5.
            y -= ticks > 0 ? FiskMath.curve(t) * 5 : 5;

            setupAlpha();
            GL11.glPushMatrix();
            GL11.glTranslatef(x, y, 0);

            if (mc.field_71474_y.field_74335_Z == 0)
            {
                GL11.glScalef(scale *= 0.75F, scale, scale);
            }
            GL11.glTranslatef(-40, 0, 0);

            int alpha = Math.round(t * 255) & 0xff;
            int c;

            String s = (pointTotal < 0 ? "" : "+") + SHFormatHelper.formatNumber(pointTotal);
            c = pointTotal < 0 ? 0xD3001F : 0xFFD84C;

            // Passing minus the string width as x makes the total end at the translated origin, so
            // it grows leftwards. A non-negative total gets a leading plus, for example "+0", and
            // is drawn gold; a negative one is drawn red.
            func_73731_b(mc.field_71466_p, s, -mc.field_71466_p.func_78256_a(s), 0, c | alpha << 24);
            // Multiplies onto the current matrix, so alerts are drawn at 0.75 of the total's size,
            // or 0.5625 when the earlier scale also applied.
            GL11.glScalef(scale = 0.75F, scale, scale);

            float offset = 0.0F;
            int h = mc.field_71466_p.field_78288_b;

            // Walks from newest to oldest and moves down one line after each alert that is drawn,
            // so the newest alert sits at the top.
            for (int i = alerts.size() - 1; i >= 0; i--)
            {
                PointAlert alert = alerts.get(i);
                float alertTimer = FiskMath.curve(alert.getTimer());

                int alertAlpha = Math.round(t * 255 * alertTimer) & 0xff;

                if (alertAlpha > 4)
                {
                    c = alert.event.amount < 0 ? 0xD3001F : 0xffffff;
                    s = alert.event.getLocalizedName();

                    func_73731_b(mc.field_71466_p, s, 6, 1, c | alertAlpha << 24);
                    // While the element is still fading in during a hold, each row takes a full
                    // line; otherwise each row shrinks with its alert's fade, so the stack closes
                    // up as alerts leave.
                    GL11.glTranslatef(0, ticks > 0 && timer < 1 ? h : h * alertTimer, 0);
                }
            }
            GL11.glPopMatrix();
            finishAlpha();
        }
        return true;
    }

    @Override
    public void updateTick()
    {
        if (!mc.func_147113_T())
        {
            prevTimer = timer;

            for (int i = 0; i < alerts.size(); i++)
            {
                PointAlert alert = alerts.get(i);

                // With eight alerts, indices 0 and 1 satisfy this check and begin exiting, leaving
                // the newest six.
                if (i + MAX_COUNT < alerts.size())
                {
                    alert.exit();
                }

                if (alert.tick())
                {
                    // The post-decrement keeps i on the element that shifted into the removed
                    // slot.
                    alerts.remove(i--);
                }
            }
            if (ticks > 0)
            {
                ticks--;
            }
            if (ticks > 0 && timer < 1)
            {
                // Fades in by a third per tick (0, then 1/3, 2/3 and 1), clamped at 1; the
                // fade-out below mirrors this.
                timer = Math.min(timer + 1F / 3, 1);
            }
            else if (ticks <= 0 && timer > 0)
            {
                if ((timer = timer - 1F / 3) <= 0)
                {
                    timer = 0;
                }
            }

            if (timer <= 0)
            {
                pointTotal = 0;
                alerts.clear();
            }
        }
    }

    /**
     * Holds a per-alert fade value that reads the enclosing element's timer and ticks. tick()
     * returns true once an exiting alert has faded below zero, so updateTick can remove it.
     */
    private class PointAlert
    {
        private float timer;
        private float prevTimer;

        private boolean finished;
        private final ScoreEvent event;

        public PointAlert(ScoreEvent event)
        {
            this.event = event;
        }

        private float getTimer()
        {
            return SHRenderHelper.interpolate(timer, prevTimer);
        }

        private boolean tick()
        {
            prevTimer = timer;

            if (finished)
            {
                // An exiting alert loses 0.2 per tick, so from 1 it passes zero after about five
                // ticks.
                timer -= 0.20F;
            }
            else if (timer < 1 && (timer += 1F / (HudElementScoreEvent.this.timer < 1 && ticks > 0 ? TICKS_FADEIN : 5)) >= 1)
            {
                timer = 1;
            }
            return timer < 0;
        }

        private void exit()
        {
            finished = true;
        }
    }

    public void add(ScoreEvent event)
    {
        // Every add restarts the full hold, so a burst of events keeps the element up until 30
        // ticks after the last one.
        ticks = TICKS;
        pointTotal += event.amount;

        alerts.add(new PointAlert(event));
    }

    public static void addAlert(ScoreEvent event)
    {
        ClientProxyFT.GUI_OVERLAY.hudScoreEvent.add(event);
    }
}
