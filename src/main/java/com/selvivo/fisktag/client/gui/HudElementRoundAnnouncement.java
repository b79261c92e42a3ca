/*
 * Plays a round-start announcement over the hotbar. The map name and author are revealed first.
 * The view then turns horizontally to the gamemode name, which pops in with a wobble, gains a dark
 * panel and reveals its description before fading out. One Animator drives every stage, and each
 * draw method reads its own stages' interp values. start must set the map and gamemode fields
 * before starting the animator, because both draw methods read them while it is in progress.
 * updateTick advances the animator once per unpaused tick.
 */
package com.selvivo.fisktag.client.gui;

import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.proxy.ClientProxyFT;
import com.selvivo.heroes.client.hud.HudElement;
import com.selvivo.heroes.common.Animator;
import com.selvivo.heroes.util.FiskMath;
import com.selvivo.heroes.util.SHRenderHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.MathHelper;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;

import org.lwjgl.opengl.GL11;

public class HudElementRoundAnnouncement extends HudElement
{
    private final Animator animator = Animator.create().delay(40);
    private final Animator.Stage mapFadeIn = animator.stage(26);
    private final Animator.Stage mapFadeOut = animator.delay(40).stage(10);
    private final Animator.Stage gamemodeFadeIn = animator.delay(-6).stage(16);
    private final Animator.Stage boxFadeIn = animator.delay(-1).stage(10);
    private final Animator.Stage descFadeIn = animator.delay(10).stage(16);
    private final Animator.Stage gamemodeFadeOut = animator.delay(40).stage(10);

    private String mapName;
    private String authorName;
    private Gamemode gamemode;

    public HudElementRoundAnnouncement(Minecraft mc)
    {
        super(mc);
    }

    @Override
    public boolean preRender(ElementType type, int width, int height, int mouseX, int mouseY, float partialTicks)
    {
        if (type == ElementType.HOTBAR && animator.isInProgress())
        {
            // Cosine of π times the map fade-out: for progress 0, 0.5 and 1 it is 1, 0 and -1. The
            // map info narrows to nothing and the gamemode info widens back out, like a card
            // turning over.
            float transition = MathHelper.func_76134_b((float) (Math.PI * mapFadeOut.interp()));
            // drawMapInfo leaves its translate and scale applied, so this push and pop keep them
            // from leaking out.
            GL11.glPushMatrix();

            if (transition > 0)
            {
                drawMapInfo(width, height, transition);
            }
            else
            {
                drawGamemodeInfo(width, height, -transition);
            }

            GL11.glPopMatrix();
            return true;
        }
        return true;
    }

    public void drawGamemodeInfo(int width, int height, float transition)
    {
        Tessellator tessellator = Tessellator.field_78398_a;

        String name = gamemode.getLocalizedName();
        int top = height / 2 - 60;

        int x = width / 2;
        float y = top;
        float halfWidth = mc.field_71466_p.func_78256_a(name) / 2;
        float boxHeight = mc.field_71466_p.field_78288_b;
        int baseScale = 3;
        float fadeIn = gamemodeFadeIn.interp();
        // Up to 0.875 the wobble is curve of a log10 running from 0 to 1. After that it is
        // -sin(4π·fadeIn), which is 1 at 0.875 and 0 at 1, so the title settles at baseScale.
        float wobble = fadeIn < 0.875F ? FiskMath.curve((float) Math.log10(1 + fadeIn * 9 / 0.875F)) : -MathHelper.func_76126_a((float) (Math.PI * 4 * fadeIn));
        float scale = baseScale + wobble;
        final int alpha = 50;

        float boxFade = boxFadeIn.interp();
        float descFade = descFadeIn.interp();
        // Exponential ease-out 1 − 2^(−10d), forced to exactly 1 at the end because the formula
        // alone stops near 0.999.
        float ease = (float) (descFade == 1 ? 1 : 1 - Math.pow(2, -descFade * 10));
        // The margin shrinks from 2.5 to 1 as the description eases in.
        float margin = 2.5F - 1.5F * ease;

        int boxAlpha = (int) (alpha * (2 - FiskMath.curve(boxFade)));

        // Example: a name 40 wide gives 20, plus 10 is 30 at full box fade, plus 20 once the
        // description is in, then times 3 is 150.
        halfWidth = (halfWidth + 10) * (float) (boxFade == 1 ? 1 : 1 - Math.pow(2, -boxFade * 10));
        halfWidth += 20 * ease;
        boxHeight += margin * 2;
        y -= margin * baseScale;
        halfWidth *= baseScale;
        boxHeight *= baseScale;

        float fadeOut = FiskMath.curve(1 - gamemodeFadeOut.interp());

        if (fadeOut < 1)
        {
            boxAlpha *= fadeOut;
        }

        setupAlpha();
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glShadeModel(GL11.GL_SMOOTH);

        tessellator.func_78382_b();
        // The same two-quad panel as the match info: boxAlpha at the center, 0 at the sides.
        tessellator.func_78370_a(0, 0, 0, 0);
        tessellator.func_78377_a(x - halfWidth, y + boxHeight, field_73735_i);
        tessellator.func_78370_a(0, 0, 0, boxAlpha);
        tessellator.func_78377_a(x, y + boxHeight, field_73735_i);
        tessellator.func_78377_a(x, y, field_73735_i);
        tessellator.func_78370_a(0, 0, 0, 0);
        tessellator.func_78377_a(x - halfWidth, y, field_73735_i);
        tessellator.func_78370_a(0, 0, 0, boxAlpha);
        tessellator.func_78377_a(x, y + boxHeight, field_73735_i);
        tessellator.func_78370_a(0, 0, 0, 0);
        tessellator.func_78377_a(x + halfWidth, y + boxHeight, field_73735_i);
        tessellator.func_78377_a(x + halfWidth, y, field_73735_i);
        tessellator.func_78370_a(0, 0, 0, boxAlpha);
        tessellator.func_78377_a(x, y, field_73735_i);
        tessellator.func_78381_a();

        GL11.glShadeModel(GL11.GL_FLAT);
        GL11.glEnable(GL11.GL_TEXTURE_2D);

        // The second copy of the title is shifted up and enlarged by a fifth of the wobble, so it
        // separates from the first while wobbling and merges once the wobble is 0.
        float subScale = 1 + 0.2F * wobble;

        // The blend factor is 0 during the pop-in and 1 − wobble afterwards, reaching the second
        // color fully when the wobble settles.
        int color = SHRenderHelper.blend(0x90FFFFFF, 0xFFFFAA11, fadeIn < 0.875F ? 0 : 1 - wobble);
        int alphaByte = Math.round(255 * fadeOut);

        y += (margin - 5 * wobble) * baseScale;

        // Once the alpha byte falls to 4 or below, nothing more is drawn.
        if (alphaByte > 4)
        {
            if (fadeOut < 1)
            {
                // Replaces only the alpha byte and keeps the blended color.
                color &= 0xFFFFFF;
                color |= alphaByte << 24;
            }

            GL11.glPushMatrix();
            GL11.glTranslatef(x, y - 10 * wobble, 0);
            // transition scales only x, which gives the turning effect.
            GL11.glScalef(transition * scale, scale, scale);
            func_73732_a(mc.field_71466_p, name, 0, 0, color);
            GL11.glTranslatef(0, -4 * wobble, 0);
            GL11.glScalef(subScale, subScale, subScale);
            func_73732_a(mc.field_71466_p, name, 0, 0, color);
            GL11.glPopMatrix();

            if (descFade > 0)
            {
                name = I18n.func_135052_a(gamemode.getUnlocalizedName() + ".desc");

                float descScale = 1.5F;
                // The scissor width grows with the description fade, revealing the text outward
                // from the center.
                int descWidth = Math.round(mc.field_71466_p.func_78256_a(name) * FiskMath.curve(descFade) * descScale);

                if (descWidth > 0)
                {
                    GL11.glPushMatrix();
                    GL11.glTranslatef(x, y + mc.field_71466_p.field_78288_b * baseScale + 8, 0);
                    GL11.glScalef(descScale, descScale, descScale);
                    SHRenderHelper.startGlScissor(x - descWidth, 0, descWidth * 2, height);
                    func_73732_a(mc.field_71466_p, name, 0, 0, 0xFFFFFF | (alphaByte << 24));
                    SHRenderHelper.endGlScissor();
                    GL11.glPopMatrix();
                }
            }
        }

        finishAlpha();
    }

    public void drawMapInfo(int width, int height, float transition)
    {
        float fade = mapFadeIn.interp();

        if (fade <= 0)
        {
            return;
        }

        String author = I18n.func_135052_a("fisktag.ingame.author", authorName);

        int x = width / 2;
        int y = height / 2 - 60;

        int titleScale = 3;
        float authorScale = 2.0F;

        int titleW = mc.field_71466_p.func_78256_a(mapName);
        int authorW = mc.field_71466_p.func_78256_a(author);

        // Ease-out: a fade of 0.5 becomes 1 − 0.5^5, about 0.97.
        fade = (float) (1 - Math.pow(1 - fade, 5));

        if (fade == 0 && transition != 1)
        {
            fade = 1;
        }

        // Keeps the author line no wider than the title: author 90 and title 50 give 180 > 150, so
        // authorScale becomes 2 / 1.2, about 1.67, and the line is 150 wide.
        if (authorW * authorScale > titleW * titleScale)
        {
            authorScale /= (authorW * authorScale) / (titleW * titleScale);
        }

        GL11.glTranslatef(x, y, 0);
        GL11.glScalef(transition, 1, 1);

        if (fade < 1)
        {
            // Let H be the scaled half title width. The title starts at x − H·fade and the scissor
            // ends at x + H·fade, so the visible part opens from the center as the title slides
            // left: nothing at fade 0, all of it at 1.
            SHRenderHelper.startGlScissor(0, 0, x - (titleW / 2 * titleScale) + Math.round((1 + fade) * titleW / 2.0F * titleScale), height);
        }

        GL11.glPushMatrix();
        GL11.glTranslatef(-(titleW / 2 * titleScale) * fade, 0, 0);
        GL11.glScalef(titleScale, titleScale, titleScale);
        func_73731_b(mc.field_71466_p, mapName, 0, 0, 0xFFFFFFFF);
        GL11.glPopMatrix();

        if (fade < 1)
        {
            SHRenderHelper.startGlScissor(x - Math.round(titleW / 2 * titleScale * fade), 0, width, height);
        }

        GL11.glPushMatrix();
        // The author line is right-aligned at x + H·(2·fade − 1), sliding from x − H to x + H,
        // where it ends flush with the title's right edge. Its scissor opens leftward from x.
        GL11.glTranslatef(titleW / 2 * titleScale * (fade * 2 - 1), (mc.field_71466_p.field_78288_b * titleScale), 0);
        GL11.glScalef(authorScale, authorScale, authorScale);
        func_73731_b(mc.field_71466_p, EnumChatFormatting.GOLD + author, -authorW, 0, 0xFFFFFFFF);
        GL11.glPopMatrix();

        if (fade < 1)
        {
            SHRenderHelper.endGlScissor();
        }
    }

    @Override
    public void updateTick()
    {
        if (!mc.func_147113_T())
        {
            animator.advance();
        }
    }

    /**
     * The fields are assigned before the animator starts, since rendering reads them as soon as it
     * is in progress.
     */
    public void start(String mapName, String authorName, Gamemode gamemode)
    {
        this.mapName = mapName;
        this.authorName = authorName;
        this.gamemode = gamemode;
        animator.start();
    }

    /**
     * Forwards to the round-announcement element held by the client proxy's overlay.
     */
    public static void startAnnouncement(String mapName, String authorName, Gamemode gamemode)
    {
        ClientProxyFT.GUI_OVERLAY.hudRoundAnnouncement.start(mapName, authorName, gamemode);
    }
}
