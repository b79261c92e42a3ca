package com.selvivo.heroes.client.render;

import com.selvivo.heroes.client.pack.json.hero.MultiTexture;
import com.selvivo.heroes.client.pack.json.hero.ResourceMap;
import com.selvivo.heroes.client.texture.TextureHelper;
import com.selvivo.heroes.common.event.ClientRenderHandler;
import com.selvivo.heroes.util.SHRenderHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * A model's base texture and the texture of its glowing parts, drawn over the base at full
 * brightness.
 */
public class TexturePair
{
    private final ResourceLocation base;
    private final ResourceLocation lights;

    private TexturePair(ResourceLocation base, ResourceLocation lights)
    {
        this.base = base;
        this.lights = lights;
    }

    /**
     * The first key of the texture is the base, the second the glowing parts; either may name
     * nothing.
     */
    public static TexturePair from(ResourceMap.Provider provider, Entity entity, MultiTexture texture)
    {
        // Both come through the provider with the same entity; a null result leaves that pass's
        // texture unbound.
        return new TexturePair(provider.getResource(entity, null, texture.get(0)), provider.getResource(entity, null, texture.get(1)));
    }

    /**
     * Runs the drawing once with the base texture bound, again with the glowing parts' texture
     * when there is one, and again with the enchantment shimmer when glint is set.
     */
    public void render(Runnable draw, boolean glint)
    {
        Minecraft mc = Minecraft.func_71410_x();

        // With no base, the drawing uses whatever texture is already bound.
        if (base != null)
        {
            mc.func_110434_K().func_110577_a(base);
        }

        draw.run();

        if (lights != null)
        {
            mc.func_110434_K().func_110577_a(lights);
            // Blending lets the transparent parts of the glowing texture show the base beneath.
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            SHRenderHelper.setLighting(61680);
            draw.run();
            // Restored before the glint pass, so only the glowing pass is drawn at the fixed
            // lighting.
            SHRenderHelper.resetLighting();
            GL11.glDisable(GL11.GL_BLEND);
        }

        if (glint)
        {
            float t = (mc.field_71439_g != null ? mc.field_71439_g.field_70173_aa : 0) + ClientRenderHandler.renderTick;

            mc.func_110434_K().func_110577_a(TextureHelper.RES_ITEM_GLINT);
            GL11.glEnable(GL11.GL_BLEND);
            // EQUAL depth limits the shimmer to pixels the model itself drew; the blend then adds
            // the colour on top.
            GL11.glDepthFunc(GL11.GL_EQUAL);
            GL11.glBlendFunc(GL11.GL_SRC_COLOR, GL11.GL_ONE);
            GL11.glColor4f(0.5F, 0.25F, 0.8F, 1.0F);
            GL11.glMatrixMode(GL11.GL_TEXTURE);
            GL11.glLoadIdentity();
            // Scrolls the shimmer sideways: each unit of t shifts it by 0.01 of the texture, so
            // 100 units move a full width.
            GL11.glTranslatef(t * 0.01F, 0, 0);
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            draw.run();
            // Resets the texture matrix and the colour, blend and depth settings changed above, so
            // later drawing starts from them as before.
            GL11.glMatrixMode(GL11.GL_TEXTURE);
            GL11.glLoadIdentity();
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glColor4f(1, 1, 1, 1);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glDepthFunc(GL11.GL_LEQUAL);
            GL11.glDisable(GL11.GL_BLEND);
        }
    }
}
