package com.selvivo.fisktag.client.render.weapon;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * A picture laid over the screen while the weapon's scope is raised, such as the view through a
 * sight: a square as high as the screen in the middle, with the sides filled black.
 */
public class WeaponOverlay
{
    private final ResourceLocation texture;

    public WeaponOverlay(String texture)
    {
        this.texture = new ResourceLocation(texture);
    }

    /**
     * Alpha follows how far the scope is raised, from 0 to 1.
     */
    public void draw(int width, int height, float zLevel, float alpha)
    {
        // A screen 854 wide and 480 high gives left = 187. The square then spans 187 to 667, with
        // bars from 0 to 187 and from 667 to 854. On a screen taller than wide, left is negative
        // and the square runs past both sides.
        float left = (width - height) / 2.0F;
        Tessellator tessellator = Tessellator.field_78398_a;

        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(1, 1, 1, alpha);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        tessellator.func_78382_b();
        // The whole texture is drawn once: u runs 0 to 1 left to right, and v runs 0 to 1 top to
        // bottom.
        tessellator.func_78374_a(left, height, zLevel, 0, 1);
        tessellator.func_78374_a(left + height, height, zLevel, 1, 1);
        tessellator.func_78374_a(left + height, 0, zLevel, 1, 0);
        tessellator.func_78374_a(left, 0, zLevel, 0, 0);
        tessellator.func_78381_a();

        // The bars are untextured black with the same alpha, so they fade in together with the
        // picture.
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        tessellator.func_78382_b();
        tessellator.func_78384_a(0, Math.round(alpha * 255));
        tessellator.func_78377_a(0, height, zLevel);
        tessellator.func_78377_a(left, height, zLevel);
        tessellator.func_78377_a(left, 0, zLevel);
        tessellator.func_78377_a(0, 0, zLevel);
        tessellator.func_78377_a(left + height, height, zLevel);
        tessellator.func_78377_a(width, height, zLevel);
        tessellator.func_78377_a(width, 0, zLevel);
        tessellator.func_78377_a(left + height, 0, zLevel);
        tessellator.func_78381_a();
        // Texturing and colour go back to their defaults for the drawing that follows.
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f(1, 1, 1, 1);
    }
}
