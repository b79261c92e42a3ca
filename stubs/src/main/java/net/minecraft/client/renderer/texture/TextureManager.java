/* Stand-in for the engine's texture manager: drawing can't be had here, so binding only remembers
   the texture bound last. */
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager
{
    /** The texture bound last, or null. */
    public ResourceLocation boundTexture;

    public void func_110577_a(ResourceLocation texture)
    {
        boundTexture = texture;
    }
}
