package com.selvivo.heroes.client.texture;

import net.minecraft.util.ResourceLocation;

/**
 * With no domain given, the glint path resolves in the minecraft domain.
 */
public class TextureHelper
{
    /**
     * The shimmer drawn over enchanted items.
     */
    public static final ResourceLocation RES_ITEM_GLINT = new ResourceLocation("textures/misc/enchanted_item_glint.png");
}
