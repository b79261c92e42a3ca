/*
 * Draws timed banner alerts on the HUD: a translated headline and subtitle over a dark horizontal
 * gradient, with four coloured arrows sliding in from both sides. Alerts are queued through alert
 * or the static addAlert, advanced once per tick by updateTick, and drawn in the hotbar pass of
 * preRender. Queuing an alert marks every existing one as finished, so the old one fades out while
 * the new one fades in. Each Alert holds a timer that rises from 0 towards 1 over 6 ticks, holds
 * until 60 ticks have passed, then falls over 8 ticks and is removed once it drops below zero.
 */
package com.selvivo.fisktag.client.gui;

import com.selvivo.fisktag.common.proxy.ClientProxyFT;
import com.selvivo.heroes.client.hud.HudElement;
import com.selvivo.heroes.util.FiskMath;
import com.selvivo.heroes.util.SHRenderHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.MathHelper;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

import org.lwjgl.opengl.GL11;

public class HudElementAlerts extends HudElement
{
    /**
     * Ticks an alert lives before it is forced to exit; it also scales the arrow bob, whose sine
     * argument PI*t/60*4 completes a cycle every 30 ticks.
     */
    private static final int ALERT_TIME = 60;
    private static final int TICKS_FADEIN = 6;
    private static final int TICKS_FADEOUT = 8;
    private final List<Alert> alerts = new ArrayList<>();

    public HudElementAlerts(Minecraft mc)
    {
        super(mc);
    }

    @Override
    public boolean preRender(RenderGameOverlayEvent.ElementType type, int width, int height, int mouseX, int mouseY, float partialTicks)
    {
        if (type == RenderGameOverlayEvent.ElementType.HOTBAR)
        {
            // Drawing only for HOTBAR keeps each alert to one draw per frame.
            alerts.forEach(a -> a.render(type, width, height, mouseX, mouseY, partialTicks));
        }

        return true;
    }

    @Override
    public void updateTick()
    {
        if (!mc.func_147113_T())
        {
            // Drops each alert whose tick reports that it has fully faded.
            alerts.removeIf(Alert::tick);
        }
    }

    public void alert(int color, String topText, String bottomText)
    {
        // Old alerts are not removed here; they fade out over their own 8 ticks while the new
        // alert fades in.
        alerts.forEach(Alert::exit);
        alerts.add(new Alert(color, topText, bottomText));
    }

    public static void addAlert(int color, String topText, String bottomText)
    {
        // Needs the proxy's overlay and its hudAlerts to exist before this is called.
        ClientProxyFT.GUI_OVERLAY.hudAlerts.alert(color, topText, bottomText);
    }

    private class Alert
    {
        /**
         * timer is the fade progress, and prevTimer is its value from the tick before, so getTimer
         * can interpolate between them.
         */
        private float timer;
        private float prevTimer;
        private boolean finished;
        private int ticks;
        private final int color;
        private final String topText;
        private final String bottomText;

        public Alert(int color, String topText, String bottomText)
        {
            this.color = color;
            this.topText = topText;
            this.bottomText = bottomText;
        }

        private float getTimer()
        {
            return SHRenderHelper.interpolate(timer, prevTimer);
        }

        private boolean tick()
        {
            prevTimer = timer;

            // ticks counts from construction, so exit is called on the 61st tick and again on each
            // later tick, which is harmless.
            if (++ticks > ALERT_TIME)
            {
                exit();
            }

            if (finished)
            {
                // The timer only falls while it is not negative, and true is returned on the tick
                // it first goes below zero. From 1, eight steps of 0.125 reach 0 and the ninth
                // goes negative. An alert that exits at 0.5 takes five steps.
                if (timer >= 0 && (timer -= 1F / TICKS_FADEOUT) < 0)
                {
                    return true;
                }
            }
            else if (timer < 1)
            {
                timer += 1F / TICKS_FADEIN;
            }

            return timer < 0;
        }

        private void exit()
        {
            finished = true;
        }

        private void render(RenderGameOverlayEvent.ElementType type, int width, int height, int mouseX, int mouseY, float partialTicks)
        {
            Tessellator t = Tessellator.field_78398_a;
            int x = width / 2;
            int y = 60;
            float progress = getTimer();
            int alpha = Math.round(255 * progress) & 255;
            String top = I18n.func_135052_a(topText);
            String bottom = I18n.func_135052_a(bottomText);
            // Half the wider line, with the headline counted at its 1.5 scale, plus 8 padding.
            // Example: a 40px headline (60 scaled) and a 50px subtitle give 60/2 + 8 = 38, so the
            // full half-width is 85 + 38 = 123.
            float offset = Math.max(mc.field_71466_p.func_78256_a(top) * 1.5F, mc.field_71466_p.func_78256_a(bottom)) / 2 + 8;
            float w = (85 + offset) * FiskMath.curve(progress);
            float h = 20;

            setupAlpha();

            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glShadeModel(GL11.GL_SMOOTH);
            // Two quads, each darkest at the centre line x and fading to transparent at x - w and
            // x + w.
            t.func_78382_b();
            t.func_78369_a(0, 0, 0, 0.3F * progress);
            t.func_78377_a(x, y + h, field_73735_i);
            t.func_78377_a(x, y - h, field_73735_i);
            t.func_78369_a(0, 0, 0, 0);
            t.func_78377_a(x - w, y - h, field_73735_i);
            t.func_78377_a(x - w, y + h, field_73735_i);
            t.func_78377_a(x + w, y - h, field_73735_i);
            t.func_78369_a(0, 0, 0, 0.3F * progress);
            t.func_78377_a(x, y - h, field_73735_i);
            t.func_78377_a(x, y + h, field_73735_i);
            t.func_78369_a(0, 0, 0, 0);
            t.func_78377_a(x + w, y + h, field_73735_i);
            t.func_78381_a();

            // The outer arrows finish sliding at progress 0.8. The inner pair starts only once
            // progress passes 0.2.
            float arrowSlide1 = FiskMath.curve(Math.min(progress * 1.25F, 1));
            float arrowSlide2 = FiskMath.curve(Math.max(progress * 1.25F - 1 / 4F, 0));
            // Sine bob with an amplitude of 4. offset2 adds 2, while the updated offset subtracts
            // 2 and is phase-shifted by 0.6 radians.
            float offset2 = offset - MathHelper.func_76126_a((float)(Math.PI * (ticks + partialTicks) / ALERT_TIME * 4)) * 4 + 2;
            offset -= MathHelper.func_76126_a((float)(Math.PI * (ticks + partialTicks) / ALERT_TIME * 4 + 0.6F)) * 4 + 2;
            int outerAlpha = Math.round(255 * progress);
            int innerAlpha = Math.round(220 * progress);
            int shadowColor = SHRenderHelper.getHalfShadowColor(color);
            int blendedColor = SHRenderHelper.blend(color, shadowColor, 0.5F);

            t.func_78382_b();
            // Left arrows use a positive tip offset and the right ones a negative one, so they
            // mirror. Outer arrows are 6 wide and slide 55px; inner arrows are 4 wide and slide
            // 39px.
            renderArrow(x - 72 - offset + 55 * arrowSlide1, y, 6, 13, 10, shadowColor, blendedColor, outerAlpha, innerAlpha);
            renderArrow(x - 72 - offset2 + 39 * arrowSlide2, y, 4, 13, 10, shadowColor, blendedColor, outerAlpha, innerAlpha);
            renderArrow(x + 72 + offset - 55 * arrowSlide1, y, 6, 13, -10, shadowColor, blendedColor, outerAlpha, innerAlpha);
            renderArrow(x + 72 + offset2 - 39 * arrowSlide2, y, 4, 13, -10, shadowColor, blendedColor, outerAlpha, innerAlpha);
            t.func_78381_a();

            GL11.glShadeModel(GL11.GL_FLAT);
            GL11.glEnable(GL11.GL_TEXTURE_2D);

            if (alpha > 4)
            {
                GL11.glPushMatrix();
                func_73732_a(mc.field_71466_p, EnumChatFormatting.GRAY + bottom, x, y + 4, 16777215 | alpha << 24);

                // After the translate and 1.5 scale, drawing at 0,0 centres the headline on x,
                // 12px above the banner centre.
                GL11.glTranslatef(x, y - 12, 0);
                GL11.glScalef(1.5F, 1.5F, 1.5F);
                func_73732_a(mc.field_71466_p, I18n.func_135052_a(topText), 0, 0, color | alpha << 24);
                GL11.glPopMatrix();
            }

            // Resets the GL colour so later HUD drawing is not tinted.
            GL11.glColor4f(1, 1, 1, 1);
            finishAlpha();
        }

        private void renderArrow(float x, float y, float w, float h, float offset, int shadowColor, int blendedColor, int outerAlpha, int innerAlpha)
        {
            // Appends two quads to the batch the caller has already begun, forming a chevron. The
            // upper edge is drawn at outerAlpha, the middle point blended at the average alpha,
            // and the lower edge in the shadow colour at innerAlpha.
            int midAlpha = (outerAlpha + innerAlpha) / 2;
            Tessellator t = Tessellator.field_78398_a;

            t.func_78384_a(blendedColor, midAlpha);
            t.func_78377_a(x + w + offset, y, field_73735_i);
            t.func_78384_a(color, outerAlpha);
            t.func_78377_a(x + w, y - h, field_73735_i);
            t.func_78377_a(x - w, y - h, field_73735_i);
            t.func_78384_a(blendedColor, midAlpha);
            t.func_78377_a(x - w + offset, y, field_73735_i);
            t.func_78384_a(shadowColor, innerAlpha);
            t.func_78377_a(x + w, y + h, field_73735_i);
            t.func_78384_a(blendedColor, midAlpha);
            t.func_78377_a(x + w + offset, y, field_73735_i);
            t.func_78377_a(x - w + offset, y, field_73735_i);
            t.func_78384_a(shadowColor, innerAlpha);
            t.func_78377_a(x - w, y + h, field_73735_i);
        }
    }
}
