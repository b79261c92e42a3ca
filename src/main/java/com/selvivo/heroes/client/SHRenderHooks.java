package com.selvivo.heroes.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.opengl.GL11;

/**
 * Drawing helpers for textures of 256 by 256 pixels and for text, over the bound texture.
 */
public class SHRenderHooks
{
    /**
     * u, v, width and height count texels on a 256 by 256 sheet; each is scaled by 1/256, so u 128
     * becomes 0.5.
     */
    public static void drawTexturedModalRect(float x, float y, float z, int u, int v, int width, int height)
    {
        float f = 1.0F / 256;
        Tessellator tessellator = Tessellator.field_78398_a;
        // Corners go bottom left, bottom right, top right, top left, with y growing downward on
        // screen.
        tessellator.func_78382_b();
        tessellator.func_78374_a(x, y + height, z, u * f, (v + height) * f);
        tessellator.func_78374_a(x + width, y + height, z, (u + width) * f, (v + height) * f);
        tessellator.func_78374_a(x + width, y, z, (u + width) * f, v * f);
        tessellator.func_78374_a(x, y, z, u * f, v * f);
        tessellator.func_78381_a();
    }

    /**
     * The text drawn in outlineColor one pixel off in each of the eight directions, then in color
     * on top.
     */
    public static void drawOutlinedString(String text, int x, int y, int color, int outlineColor)
    {
        Minecraft mc = Minecraft.func_71410_x();

        for (int i = -1; i <= 1; ++i)
        {
            for (int j = -1; j <= 1; ++j)
            {
                if (i != 0 || j != 0)
                {
                    // Eight offset draws, so outlined text costs nine font draws in all.
                    mc.field_71466_p.func_78276_b(text, x + i, y + j, outlineColor);
                }
            }
        }

        // Drawn last so the text sits on top of its outline.
        mc.field_71466_p.func_78276_b(text, x, y, color);
    }

    /**
     * The icon tinted outlineColor and moved by outline in each of the eight directions, then the
     * icon itself on top, all at the given alpha.
     */
    public static void drawOutlinedIcon(float x, float y, int u, int v, int width, int height, float outline, int outlineColor, float alpha)
    {
        // outlineColor is 0xRRGGBB; its top byte is ignored and alpha comes from the argument, so
        // 0xFF8000 gives 1, 0.5 and 0.
        GL11.glColor4f((outlineColor >> 16 & 0xFF) / 255.0F, (outlineColor >> 8 & 0xFF) / 255.0F, (outlineColor & 0xFF) / 255.0F, alpha);

        for (int i = -1; i <= 1; ++i)
        {
            for (int j = -1; j <= 1; ++j)
            {
                if (i != 0 || j != 0)
                {
                    // Offsets are multiples of outline, so the diagonal copies sit outline along
                    // both axes, about 1.41 times as far.
                    drawTexturedModalRect(x + i * outline, y + j * outline, 0, u, v, width, height);
                }
            }
        }

        // White at the same alpha, so the icon keeps its own colours.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, alpha);
        drawTexturedModalRect(x, y, 0, u, v, width, height);
    }

    /**
     * The icon in black one pixel down and right at half the alpha, then tinted r, g, b on top.
     */
    public static void drawDropshadowIcon(float x, float y, int u, int v, int width, int height, float r, float g, float b, float alpha)
    {
        // The shadow goes first so the tinted icon covers it.
        GL11.glColor4f(0.0F, 0.0F, 0.0F, alpha / 2);
        drawTexturedModalRect(x + 1, y + 1, 0, u, v, width, height);
        GL11.glColor4f(r, g, b, alpha);
        drawTexturedModalRect(x, y, 0, u, v, width, height);
    }
}
