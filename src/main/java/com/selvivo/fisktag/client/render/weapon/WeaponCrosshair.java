package com.selvivo.fisktag.client.render.weapon;

import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.opengl.GL11;

/**
 * A weapon's crosshair: four lines around the aim point, pushed apart as the weapon's aim spreads.
 */
public class WeaponCrosshair
{
    public int length = 4;
    public int thickness = 1;
    public int gap = 2;
    public int color = 0xFFFFFF;
    public float alpha = 0.8F;

    /**
     * Draws it centred on x, y; offset moves the lines this many pixels further out.
     */
    public void draw(int x, int y, float zLevel, float offset)
    {
        // With the defaults (gap 2, length 4) and no offset, each line runs from 2 to 6 pixels out
        // from the centre. An offset of 3 moves it to 5 to 9.
        float inner = gap + offset;
        float outer = inner + length;
        // The line is centred on the aim axis. A thickness of 1 spans x - 0.5 to x + 0.5.
        float half = thickness / 2.0F;

        Tessellator tessellator = Tessellator.field_78398_a;
        // Texturing is off so the quads take the plain colour. It is turned back on once the batch
        // is drawn.
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        tessellator.func_78382_b();
        // An alpha of 0.8 gives 204 out of 255.
        tessellator.func_78384_a(color, Math.round(alpha * 255));

        // All four lines go into one batch, drawn together at the end.
        rect(tessellator, x - half, y - outer, x + half, y - inner, zLevel);
        rect(tessellator, x - half, y + inner, x + half, y + outer, zLevel);
        rect(tessellator, x - outer, y - half, x - inner, y + half, zLevel);
        rect(tessellator, x + inner, y - half, x + outer, y + half, zLevel);

        tessellator.func_78381_a();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    private static void rect(Tessellator tessellator, float x0, float y0, float x1, float y1, float z)
    {
        // Corners go bottom-left, bottom-right, top-right, top-left, the same order WeaponOverlay
        // uses.
        tessellator.func_78377_a(x0, y1, z);
        tessellator.func_78377_a(x1, y1, z);
        tessellator.func_78377_a(x1, y0, z);
        tessellator.func_78377_a(x0, y0, z);
    }
}
