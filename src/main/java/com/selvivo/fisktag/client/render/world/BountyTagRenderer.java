/*
 * Draws a floating marker over the local player's bounty target during a bounty-hunt match: a
 * team-coloured icon with a black outline, followed by the distance in metres. Each frame it
 * checks the match, target and visibility conditions, then interpolates the positions of the
 * camera entity and the target by partial ticks. It scales the marker with the square root of the
 * distance so that it stays readable far away. The icon and the text are each drawn twice, once
 * faintly with depth testing off and once fully with it on, so the part hidden behind blocks still
 * shows dimly.
 */
package com.selvivo.fisktag.client.render.world;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.client.gui.HudElementDeathMessages;
import com.selvivo.fisktag.common.configuration.FTTeam;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.heroes.SHReflection;
import com.selvivo.heroes.util.FiskMath;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MathHelper;
import net.minecraftforge.client.event.RenderWorldLastEvent;

import org.lwjgl.opengl.GL11;

public enum BountyTagRenderer
{
    INSTANCE;

    private final Minecraft mc = Minecraft.func_71410_x();

    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event)
    {
        // A static client flag; when it is false, no marker is drawn.
        if (!Minecraft.func_71382_s())
        {
            return;
        }

        FiskTagMatch match = FiskTagSession.get(mc.field_71441_e).map(FiskTagSession::getMatch).orElse(null);

        if (match == null || match.getGamemode() != Gamemode.BOUNTYHUNT)
        {
            return;
        }

        Entity target = FTPlayerData.getData(mc.field_71439_g).getBountyEntity();

        // No marker is drawn for a missing or dead target, for a target that is the camera entity
        // itself, or when the target check against the local player succeeds.
        if (target == null || !target.func_70089_S() || target == mc.field_71451_h || target.func_98034_c(mc.field_71439_g))
        {
            return;
        }

        double camX = FiskMath.lerp(mc.field_71451_h.field_70169_q, mc.field_71451_h.field_70165_t, event.partialTicks);
        double camY = FiskMath.lerp(mc.field_71451_h.field_70167_r, mc.field_71451_h.field_70163_u, event.partialTicks);
        double camZ = FiskMath.lerp(mc.field_71451_h.field_70166_s, mc.field_71451_h.field_70161_v, event.partialTicks);

        // Range check against the interpolated camera position; only living entities can carry a
        // team.
        if (target.func_145770_h(camX, camY, camZ) && target instanceof EntityLivingBase)
        {
            ScoreTeam team = ScoreTeam.get((EntityLivingBase) target);

            if (team != null)
            {
                double x = FiskMath.lerp(target.field_70169_q, target.field_70165_t, event.partialTicks);
                // Anchored 0.3 above the top of the target's height.
                double y = FiskMath.lerp(target.field_70167_r, target.field_70163_u, event.partialTicks) + target.field_70131_O + 0.3F;
                double z = FiskMath.lerp(target.field_70166_s, target.field_70161_v, event.partialTicks);

                float dist = getDistance(x, y, z, mc.field_71451_h, event.partialTicks);
                float fov = FiskMath.lerp(SHReflection.fovModifierHandPrevField.get(mc.field_71460_t).floatValue(), SHReflection.fovModifierHandField.get(mc.field_71460_t).floatValue(), event.partialTicks);
                // Example: at 10 m with fov 1, sqrt(320)/500 ≈ 0.0358; fov is halved toward 1, so
                // fov 1.2 multiplies this by 1.1.
                float scale = MathHelper.func_76129_c(dist * 32) / 500 * (1 + (fov - 1) / 2);

                Optional<FiskTagConfig> config = FTMapData.get(mc.field_71441_e).config();
                String text = String.format(Locale.ROOT, "%.1f m", dist);
                // Without a map config the marker falls back to opaque white.
                int color = config.map(team::fromConfig).map(FTTeam::getUIColor).orElse(0xFFFFFFFF);
                float size = 8;

                // Lifts the anchor by 12 scaled units, about 0.43 blocks at the 10 m example, so
                // the icon sits above the head.
                y += scale * (size + 4);

                GL11.glPushMatrix();

                GL11.glEnable(GL11.GL_BLEND);
                GL11.glDisable(GL11.GL_LIGHTING);
                // Depth testing starts off so the first, faint pass shows through blocks.
                GL11.glDisable(GL11.GL_DEPTH_TEST);
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
                GL11.glAlphaFunc(GL11.GL_GREATER, 0.003921569F);
                GL11.glShadeModel(GL11.GL_SMOOTH);

                GL11.glTranslated(x - TileEntityRendererDispatcher.field_147554_b, y - TileEntityRendererDispatcher.field_147555_c, z - TileEntityRendererDispatcher.field_147552_d);
                GL11.glNormal3f(0, 1, 0);
                GL11.glRotatef(-RenderManager.field_78727_a.field_78735_i, 0, 1, 0);
                GL11.glRotatef(RenderManager.field_78727_a.field_78732_j, 1, 0, 0);
                // The negative X and Y scale flips the view so font and icon coordinates, which
                // grow right and down, appear upright facing the camera.
                GL11.glScalef(-scale, -scale, scale);

                // Shifts left by half of size - 4 plus the text width to centre icon and text
                // together.
                GL11.glTranslatef(-(size - 4 + mc.field_71466_p.func_78256_a(text)) / 2, 0, 0);

                mc.func_110434_K().func_110577_a(HudElementDeathMessages.TYPE_ICONS);

                GL11.glPushMatrix();
                GL11.glTranslatef(size / 12, size / 12, 0);
                // The first pass at alpha 180 ignores depth; the second at 255 with depth testing
                // on covers only the part that is not hidden.
                drawIcon(size, scale, color, 180);
                GL11.glEnable(GL11.GL_DEPTH_TEST);
                drawIcon(size, scale, color, 255);
                GL11.glPopMatrix();

                // Moves past the icon and raises the text by half the font height so it lines up
                // vertically with the icon's centre.
                GL11.glTranslatef(4 + size, -mc.field_71466_p.field_78288_b / 2 + 0.5F, 0);

                GL11.glDisable(GL11.GL_DEPTH_TEST);
                // Half-alpha text shows through walls, then opaque text is drawn where it is
                // visible.
                mc.field_71466_p.func_78276_b(text, 0, 0, 0x80FFFFFF);
                GL11.glEnable(GL11.GL_DEPTH_TEST);
                mc.field_71466_p.func_78276_b(text, 0, 0, 0xFFFFFFFF);

                // Restores the states changed above before the matrix is popped.
                GL11.glShadeModel(GL11.GL_FLAT);
                GL11.glAlphaFunc(GL11.GL_GREATER, 0.1F);
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
                GL11.glEnable(GL11.GL_TEXTURE_2D);
                GL11.glEnable(GL11.GL_LIGHTING);
                GL11.glDisable(GL11.GL_BLEND);
                GL11.glColor4f(1, 1, 1, 1);

                GL11.glPopMatrix();

                // Resets lighting state through the game's render helpers after the world-space
                // drawing.
                RenderHelper.func_74518_a();
                mc.field_71460_t.func_78483_a(event.partialTicks);
            }
        }
    }

    private void drawIcon(float size, float scale, int color, int alpha)
    {
        Tessellator tessellator = Tessellator.field_78398_a;
        // Thickness is 20 * scale, capped at size / 10 (0.8 for size 8); at the 10 m example 20 *
        // 0.0358 ≈ 0.72 is used.
        float outlineThickness = Math.min(20 * scale, size / 10);
        // The quad samples u from u0 to 1, the rightmost third of the bound texture's width.
        float u0 = 0.6666667F;

        tessellator.func_78382_b();
        tessellator.func_78384_a(0, alpha);

        // Black outline: the icon drawn at each offset of a 3x3 grid
        for (int i = -1; i <= 1; ++i)
        {
            for (int j = -1; j <= 1; ++j)
            {
                // The grid includes the zero offset; the offset is cleared after each copy so that
                // later vertices are not shifted.
                tessellator.func_78373_b(i * outlineThickness, j * outlineThickness, 0);

                tessellator.func_78374_a(-size, size, 0, u0, 1);
                tessellator.func_78374_a(size, size, 0, 1, 1);
                tessellator.func_78374_a(size, -size, 0, 1, 0);
                tessellator.func_78374_a(-size, -size, 0, u0, 0);

                tessellator.func_78373_b(0, 0, 0);
            }
        }

        // Slightly negative z places the coloured face in front of the outline copies once the
        // negative-scaled view is applied.
        float zLevel = -0.1F;

        // The same alpha as the outline, so the faint and full passes affect both equally.
        tessellator.func_78384_a(color, alpha);
        tessellator.func_78374_a(-size, size, zLevel, u0, 1);
        tessellator.func_78374_a(size, size, zLevel, 1, 1);
        tessellator.func_78374_a(size, -size, zLevel, 1, 0);
        tessellator.func_78374_a(-size, -size, zLevel, u0, 0);

        // Everything above goes out in one draw call.
        tessellator.func_78381_a();
    }

    private float getDistance(double x, double y, double z, Entity entity, float partialTicks)
    {
        float dx = (float) (x - FiskMath.lerp(entity.field_70169_q, entity.field_70165_t, partialTicks));
        // Subtracting the eye height makes this the distance to the camera entity's eye rather
        // than to its feet.
        float dy = (float) (y - FiskMath.lerp(entity.field_70167_r, entity.field_70163_u, partialTicks) - entity.func_70047_e());
        float dz = (float) (z - FiskMath.lerp(entity.field_70166_s, entity.field_70161_v, partialTicks));

        // Returned in blocks, shown as metres with one decimal and used for the scale.
        return MathHelper.func_76129_c(dx * dx + dy * dy + dz * dz);
    }
}
