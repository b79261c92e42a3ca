/*
 * Draws a sphere of radius times scale about the origin as one batch of quads, one quad per stack
 * and slice, placing each corner from its polar and azimuth angles in vertex.
 */
package com.selvivo.heroes.client.model;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.MathHelper;

import org.lwjgl.opengl.GL11;

/**
 * A sphere about the origin made of slices around the Y axis and stacks from pole to pole.
 */
public class ModelSphere
{
    private final float radius;
    private final int slices;
    private final int stacks;

    public ModelSphere(float radius, int slices, int stacks)
    {
        this.radius = radius;
        this.slices = slices;
        this.stacks = stacks;
    }

    public void render(float scale)
    {
        Tessellator tessellator = Tessellator.field_78398_a;
        float r = radius * scale;

        tessellator.func_78371_b(GL11.GL_QUADS);

        for (int i = 0; i < stacks; ++i)
        {
            // Phi runs from 0 at the top pole to pi at the bottom, so with 4 stacks stack 1 spans
            // pi/4 to pi/2.
            float phi0 = (float) Math.PI * i / stacks;
            float phi1 = (float) Math.PI * (i + 1) / stacks;

            for (int j = 0; j < slices; ++j)
            {
                float theta0 = (float) Math.PI * 2 * j / slices;
                float theta1 = (float) Math.PI * 2 * (j + 1) / slices;

                vertex(tessellator, r, phi0, theta0);
                vertex(tessellator, r, phi1, theta0);
                vertex(tessellator, r, phi1, theta1);
                vertex(tessellator, r, phi0, theta1);
            }
        }

        tessellator.func_78381_a();
    }

    private static void vertex(Tessellator tessellator, float r, float phi, float theta)
    {
        // The ring radius is 0 at either pole, so quads touching a pole collapse to triangles.
        float ring = MathHelper.func_76126_a(phi) * r;
        tessellator.func_78377_a(MathHelper.func_76134_b(theta) * ring, MathHelper.func_76134_b(phi) * r, MathHelper.func_76126_a(theta) * ring);
    }
}
