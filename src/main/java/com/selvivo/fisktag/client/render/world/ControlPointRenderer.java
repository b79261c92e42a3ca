/*
 * Draws the control points of the current match into the world after the world pass, and draws
 * nothing when there is no match or it has no points. The handler sets shared GL state once, then
 * loops over the points twice. The first loop draws a tall translucent beam and a polygonal zone
 * of floor fill, walls and skirt for each point. The second loop draws a camera-facing hexagon
 * badge holding the point's icon text. While a point's capture fade is running, its colors
 * cross-fade from the previous owner to the current one. drawBeam and drawCircle each fill the
 * shared tessellator, bind the glint texture under a scrolling texture matrix, draw, and then
 * reset that matrix.
 */
package com.selvivo.fisktag.client.render.world;

import com.selvivo.fisktag.common.game.ControlPoint;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.heroes.SHReflection;
import com.selvivo.heroes.client.gui.nodes.Node;
import com.selvivo.heroes.client.texture.TextureHelper;
import com.selvivo.heroes.util.FiskMath;
import com.selvivo.heroes.util.SHRenderHelper;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;
import net.minecraftforge.client.event.RenderWorldLastEvent;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

public enum ControlPointRenderer
{
    /**
     * Sole instance, so one object carries the subscribed handler.
     */
    INSTANCE;

    private final Minecraft mc = Minecraft.func_71410_x();

    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event)
    {
        // With no session or no match this is null, and the whole method does nothing.
        FiskTagMatch match = FiskTagSession.get(mc.field_71441_e).map(FiskTagSession::getMatch).orElse(null);

        if (match != null && !match.controlPoints.isEmpty())
        {
            GL11.glPushMatrix();
            // Depth writes are off so translucent beams and zones don't block each other, though
            // they are still depth-tested against terrain.
            GL11.glDepthMask(false);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL14.GL_ONE_MINUS_CONSTANT_ALPHA);
            // The alpha cutoff of 1/255 keeps near-transparent fragments from the faded vertex
            // ends; it is restored to 0.1 after the first loop.
            GL11.glAlphaFunc(GL11.GL_GREATER, 1 / 255F);
            GL11.glShadeModel(GL11.GL_SMOOTH);

            // After this shift, block coordinates passed to the tessellator are drawn relative to
            // the dispatcher's three static offsets.
            GL11.glTranslated(-TileEntityRendererDispatcher.field_147554_b, -TileEntityRendererDispatcher.field_147555_c, -TileEntityRendererDispatcher.field_147552_d);

            for (ControlPoint point : match.controlPoints)
            {
                double x = point.coords.field_71574_a + 0.5;
                double z = point.coords.field_71573_c + 0.5;

                // This is an animation clock in twentieths of a tick count, and each index adds
                // 200 ticks so points pulse out of step; e.g. count 100, partialTicks 0.5, index 2
                // gives (100.5 + 400) / 20 = 25.025.
                float t = (mc.field_71439_g.field_70173_aa + event.partialTicks + point.index * 200) / 20.0F;

                float fade = SHRenderHelper.interpolate(point.captureFade, point.prevCaptureFade);
                int color = point.getColor(mc.field_71441_e);
                int color0 = color;
                int color1 = color;

                // During a capture, color0 is the previously captured color, color1 is the current
                // one, and color mixes them by fade; the beam and fill use the mix.
                if (fade > 0)
                {
                    color1 = color;
                    color0 = point.getColor(mc.field_71441_e, point.prevCaptured);
                    color = SHRenderHelper.blend(color0, color1, fade);
                }
                drawBeam(point, color, color0, color1, fade, x, point.coords.field_71572_b, z, t, event.partialTicks);
                drawCircle(point, color, color0, color1, fade, x, point.coords.field_71572_b, z, point.info.getRange(), t, event.partialTicks);
            }
            // Blending, alpha test, culling and depth writes go back to usual values before the
            // badges are drawn, while texturing, lighting and shading stay as set above.
            GL11.glAlphaFunc(GL11.GL_GREATER, 0.1F);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glEnable(GL11.GL_CULL_FACE);
            GL11.glDepthMask(true);

            for (ControlPoint point : match.controlPoints)
            {
                if (point != null)
                {
                    String text = point.type.getLocalizedIcon();

                    float dist = getDistance(point, mc.field_71451_h, event.partialTicks);
                    // The FOV factor is read from two fields through reflection and interpolated
                    // by partialTicks like the positions.
                    float fov = FiskMath.lerp(SHReflection.fovModifierHandPrevField.get(mc.field_71460_t).floatValue(), SHReflection.fovModifierHandField.get(mc.field_71460_t).floatValue(), event.partialTicks);

                    // Scale grows with the square root of distance, so the badge shrinks on screen
                    // more slowly than a fixed-size object; e.g. at distance 2, sqrt(16) / 150 ≈
                    // 0.027, at 50, sqrt(400) / 150 ≈ 0.133, and an FOV factor of 1.2 multiplies
                    // by 1.1.
                    float scale = MathHelper.func_76129_c(dist * 8) / 150 * (1.0F + (fov - 1.0F) / 2.0F);

                    GL11.glPushMatrix();
                    // The badge sits 1.5 above the block centre, the same spot getDistance
                    // measures to.
                    GL11.glTranslated(point.coords.field_71574_a + 0.5, point.coords.field_71572_b + 1.5, point.coords.field_71573_c + 0.5);
                    GL11.glNormal3f(0.0F, 1.0F, 0.0F);
                    GL11.glRotatef(-RenderManager.field_78727_a.field_78735_i, 0.0F, 1.0F, 0.0F);
                    GL11.glRotatef(RenderManager.field_78727_a.field_78732_j, 1.0F, 0.0F, 0.0F);
                    // The negative x and y scale flips the axes, so the font output comes out
                    // upright in the billboarded space.
                    GL11.glScalef(-scale, -scale, scale);
                    // With depth test off, the hexagons show through terrain.
                    GL11.glDisable(GL11.GL_DEPTH_TEST);
                    GL11.glDisable(GL11.GL_TEXTURE_2D);

                    {
                        int c0 = point.getColor(mc.field_71441_e);

                        // Two hexagons are layered: a larger one in the owner's color and a
                        // smaller one with color 0.
                        Node.drawHexagon(0.6F, 0.0F, c0, c0, 80, 80);
                        Node.drawHexagon(0.5F, -0.1F, 0, 0, 40, 40);
                    }
                    GL11.glPushMatrix();
                    // Shifts left by half the text width and up by half the font height, plus half
                    // a unit, to centre the icon.
                    GL11.glTranslatef(-mc.field_71466_p.func_78256_a(text) / 2F + 0.5F, -mc.field_71466_p.field_78288_b / 2 + 0.5F, 0);

                    {
                        GL11.glEnable(GL11.GL_TEXTURE_2D);
                        // The first pass has depth test off and half alpha (0x80), so it shows
                        // faintly through walls. The second pass below has depth on and full
                        // alpha, so the text looks solid where it is unobstructed.
                        mc.field_71466_p.func_78276_b(text, 0, 0, 0x80FFFFFF);
                        GL11.glEnable(GL11.GL_DEPTH_TEST);
                        mc.field_71466_p.func_78276_b(text, 0, 0, 0xFFFFFFFF);
                    }
                    GL11.glPopMatrix();
                    // Resets the current color so the font's last color doesn't tint later
                    // rendering.
                    GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                    GL11.glPopMatrix();
                }
            }
            GL11.glShadeModel(GL11.GL_FLAT);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glEnable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_BLEND);
            // Pops the matrix pushed before the first loop; each push in this method has a
            // matching pop.
            GL11.glPopMatrix();

            RenderHelper.func_74518_a();
            mc.field_71460_t.func_78483_a(event.partialTicks);
        }
    }

    private float getDistance(ControlPoint point, Entity entity, float partialTicks)
    {
        // Each axis takes the anchor at block centre plus 1.5 minus the entity's position,
        // interpolated by partialTicks.
        float dx = (float) (point.coords.field_71574_a + 0.5 - FiskMath.lerp(entity.field_70169_q, entity.field_70165_t, partialTicks));
        // On y the entity's func_70047_e value is subtracted as well, so the measure starts above
        // the entity's interpolated y.
        float dy = (float) (point.coords.field_71572_b + 1.5 - FiskMath.lerp(entity.field_70167_r, entity.field_70163_u, partialTicks) - entity.func_70047_e());
        float dz = (float) (point.coords.field_71573_c + 0.5 - FiskMath.lerp(entity.field_70166_s, entity.field_70161_v, partialTicks));
        return MathHelper.func_76129_c(dx * dx + dy * dy + dz * dz);
    }

    private void drawCircle(ControlPoint point, int color, int color0, int color1, float fade, double x, double y, double z, double r, float t, float partialTicks)
    {
        Tessellator tessellator = Tessellator.field_78398_a;

        int corners = point.info.getEdges();
        // A regular polygon with getEdges corners; each step turns by 360 / corners degrees.
        float angle = (float) Math.toRadians(360.0F / corners);

        // Scale the radius so the polygon's edges, not just its corners, reach the range
        {
            double x0 = (MathHelper.func_76134_b(angle) + 1.0F) / 2.0F;
            double z0 = MathHelper.func_76126_a(angle) / 2.0F;
            // This divides r by cos(angle / 2); e.g. 4 edges gives an angle of 90°, x0 = z0 = 0.5,
            // a length of 0.707, so a range of 5 becomes a corner radius of 7.07.
            r /= MathHelper.func_76133_a(x0 * x0 + z0 * z0);
        }
        r += 0.01;

        int a1 = 80;
        int a2 = 100;
        // aDelta swings between -20 and 20 and pulses the wall and skirt alpha.
        int aDelta = Math.round(MathHelper.func_76134_b(t * 3) * 20F);
        // Wall height is half the info height, bobbing by ±0.1.
        float h = point.info.getHeight() / 2.0F + MathHelper.func_76126_a(t * 4) * 0.1F;

        double r1 = r + 0.3;

        y += 0.01;

        // Pass 0 draws the fill in the mixed color. When fade > 0, pass 1 adds a ring one block
        // higher in the new color, growing with fade; e.g. at fade 0.25 the radius is 0.75r and
        // the rim alpha is round(sin(π/4) * 190) = 134, peaking at 190 when fade is 0.5.
        for (int j = 0; j < (fade > 0 ? 2 : 1); j++)
        {
            double y1 = y + j;
            double r0 = j > 0 ? r * fade * 3 : r;
            int c = j > 0 ? color1 : color;

            tessellator.func_78371_b(GL11.GL_TRIANGLE_FAN);
            tessellator.func_78384_a(c, 0);
            tessellator.func_78377_a(x, y1, z);
            // The fan centre has alpha 0 and the rim vertices get this alpha, so the fill
            // brightens toward the edge.
            tessellator.func_78384_a(c, j > 0 ? Math.round(MathHelper.func_76126_a((float) (Math.PI * fade)) * 190F) : a1);

            // Using i <= corners repeats the first corner, which closes the fan.
            for (int i = 0; i <= corners; i++)
            {
                float a = (i - 0.5F) * angle;
                double xPos = x + MathHelper.func_76134_b(a) * r0;
                double zPos = z + MathHelper.func_76126_a(a) * r0;

                tessellator.func_78377_a(xPos, y1, zPos);
            }
            tessellator.func_78384_a(c, 0);
            tessellator.func_78377_a(x, y1, z);
            tessellator.func_78381_a();
        }
        // Starts the batch that the walls and skirt fill four vertices per quad; it is drawn below
        // once the texture matrix is set.
        tessellator.func_78382_b();

        for (int i = 0; i < corners; i++)
        {
            // The u values split the texture evenly around the perimeter, from 0 to 1.
            float u0 = (float) i / corners;
            float u1 = (i + 1F) / corners;
            double xo0 = MathHelper.func_76134_b((i - 0.5F) * angle);
            double zo0 = MathHelper.func_76126_a((i - 0.5F) * angle);
            double xo1 = MathHelper.func_76134_b((i + 0.5F) * angle);
            double zo1 = MathHelper.func_76126_a((i + 0.5F) * angle);

            // The wall quad fades from alpha a2 + aDelta at the base to 0 at height h.
            tessellator.func_78384_a(color, a2 + aDelta);
            tessellator.func_78374_a(x + xo0 * r, y, z + zo0 * r, u0, 1);
            tessellator.func_78374_a(x + xo1 * r, y, z + zo1 * r, u1, 1);
            tessellator.func_78384_a(color, 0);
            tessellator.func_78374_a(x + xo1 * r, y + h, z + zo1 * r, u1, 0);
            tessellator.func_78374_a(x + xo0 * r, y + h, z + zo0 * r, u0, 0);

            // The skirt quad lies on the floor plane from r out to r1 = r + 0.3, fading from 180 +
            // aDelta to 0.
            tessellator.func_78384_a(color, 180 + aDelta);
            tessellator.func_78374_a(x + xo0 * r, y, z + zo0 * r, u0, 1);
            tessellator.func_78374_a(x + xo1 * r, y, z + zo1 * r, u1, 1);
            tessellator.func_78384_a(color, 0);
            tessellator.func_78374_a(x + xo1 * r1, y, z + zo1 * r1, u1, 0);
            tessellator.func_78374_a(x + xo0 * r1, y, z + zo0 * r1, u0, 0);
        }
        // Scaling the texture matrix by 2.5r repeats the glint more on larger zones; e.g. a radius
        // of 4 gives a scale of 10.
        r *= 2.5;
        mc.func_110434_K().func_110577_a(TextureHelper.RES_ITEM_GLINT);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glMatrixMode(GL11.GL_TEXTURE);
        GL11.glLoadIdentity();
        GL11.glTranslatef(t / 20.0F, MathHelper.func_76126_a(t / 2.0F) * 0.2F, 0.0F);
        GL11.glScaled(r, r, r);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);

        tessellator.func_78381_a();

        // The texture matrix is global GL state, so it is reset to identity after the draw to keep
        // the scroll off later rendering.
        GL11.glMatrixMode(GL11.GL_TEXTURE);
        GL11.glLoadIdentity();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
    }

    private void drawBeam(ControlPoint point, int color, int color0, int color1, float fade, double x, double y, double z, float t, float partialTicks)
    {
        Tessellator tessellator = Tessellator.field_78398_a;

        double h = 48;
        // The base radius is 0.375 times 1 plus half of FiskMath.curve applied to sin(π * fade),
        // whose input is 0 at fade 0 and 1 and reaches 1 at fade 0.5.
        double r = 0.375 * (1 + FiskMath.curve(MathHelper.func_76126_a((float) (Math.PI * fade))) * 0.5);
        float u = 0;

        int a1 = 32;

        tessellator.func_78382_b();

        // Four nested square shells, each 0.25 wider; if the curve term is 0 their half-widths are
        // 0.375, 0.625, 0.875 and 1.125.
        for (int i = 0; i < 4; i++)
        {
            float u0 = 0 + u;
            float u1 = 0.25F + u;

            // Each face fades from alpha a1 at the base to 0 at height h, and its u spans a
            // quarter, so the four faces wrap 0 to 1.
            tessellator.func_78384_a(color, 0);
            tessellator.func_78374_a(x - r, y + h, z + r, u0, 0);
            tessellator.func_78384_a(color, a1);
            tessellator.func_78374_a(x - r, y, z + r, u0, 1);
            tessellator.func_78374_a(x + r, y, z + r, u1, 1);
            tessellator.func_78384_a(color, 0);
            tessellator.func_78374_a(x + r, y + h, z + r, u1, 0);

            u0 = u1;
            u1 = u1 + 0.25F;
            tessellator.func_78374_a(x + r, y + h, z + r, u0, 0);
            tessellator.func_78384_a(color, a1);
            tessellator.func_78374_a(x + r, y, z + r, u0, 1);
            tessellator.func_78374_a(x + r, y, z - r, u1, 1);
            tessellator.func_78384_a(color, 0);
            tessellator.func_78374_a(x + r, y + h, z - r, u1, 0);

            u0 = u1;
            u1 = u1 + 0.25F;
            tessellator.func_78374_a(x + r, y + h, z - r, u0, 0);
            tessellator.func_78384_a(color, a1);
            tessellator.func_78374_a(x + r, y, z - r, u0, 1);
            tessellator.func_78374_a(x - r, y, z - r, u1, 1);
            tessellator.func_78384_a(color, 0);
            tessellator.func_78374_a(x - r, y + h, z - r, u1, 0);

            u0 = u1;
            u1 = u1 + 0.25F;
            tessellator.func_78374_a(x - r, y + h, z - r, u0, 0);
            tessellator.func_78384_a(color, a1);
            tessellator.func_78374_a(x - r, y, z - r, u0, 1);
            tessellator.func_78374_a(x - r, y, z + r, u1, 1);
            tessellator.func_78384_a(color, 0);
            tessellator.func_78374_a(x - r, y + h, z + r, u1, 0);

            r += 0.25;
            // Offsets each shell's u by 0.125 so the glint streaks of the layers don't line up.
            u += 0.125F;
        }
        mc.func_110434_K().func_110577_a(TextureHelper.RES_ITEM_GLINT);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glMatrixMode(GL11.GL_TEXTURE);
        GL11.glLoadIdentity();
        GL11.glTranslatef(t / 20.0F, 0, 0);
        // Halving texture coordinates stretches the glint over the beam while the x shift scrolls
        // it.
        GL11.glScalef(0.5F, 0.5F, 0.5F);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);

        tessellator.func_78381_a();

        GL11.glMatrixMode(GL11.GL_TEXTURE);
        GL11.glLoadIdentity();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
    }
}
