package com.selvivo.heroes.client.gui.nodes;

import com.selvivo.heroes.util.SHRenderHelper;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.MathHelper;

import org.lwjgl.opengl.GL11;

public class Node
{
    /**
     * Distance from a hexagon's centre to its corners at scale 1, so it is 24 wide from flat side
     * to flat side.
     */
    private static final float RADIUS = (float) (8 * Math.sqrt(3));

    /**
     * A filled hexagon standing on a corner, centred on the origin at depth z. Its colour and alpha
     * (0 to 255) shade from color1 and alpha1 at the top corner to color2 and alpha2 at the bottom
     * one.
     */
    public static void drawHexagon(float scale, float z, int color1, int color2, int alpha1, int alpha2)
    {
        Tessellator tessellator = Tessellator.field_78398_a;
        float r = RADIUS * scale;

        tessellator.func_78371_b(GL11.GL_TRIANGLE_FAN);
        // The centre takes the halfway colour and the mean alpha, with integer division, so alphas
        // 255 and 0 give 127.
        tessellator.func_78384_a(SHRenderHelper.blend(color1, color2, 0.5F), (alpha1 + alpha2) / 2);
        tessellator.func_78377_a(0, 0, z);

        // Corners go round from the bottom one and back to it, closing the fan.
        for (int i = 0; i <= 6; ++i)
        {
            // Angles 90 to 450 in steps of 60; i 0 and i 6 land on the same corner.
            float angle = (float) Math.toRadians(90 + i * 60);
            float y = MathHelper.func_76126_a(angle);
            // Maps y from -1..1 to 0..1, so shading goes by height: the top corner has t 0, the
            // bottom one t 1, and the side corners 0.25 and 0.75.
            float t = (y + 1) / 2;

            tessellator.func_78384_a(SHRenderHelper.blend(color1, color2, t), Math.round(alpha1 + (alpha2 - alpha1) * t));
            tessellator.func_78377_a(MathHelper.func_76134_b(angle) * r, y * r, z);
        }

        tessellator.func_78381_a();
    }
}
