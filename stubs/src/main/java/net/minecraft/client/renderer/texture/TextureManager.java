/* Stand-in for the engine's texture manager: drawing can't be had here, so binding does nothing. */
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager
{
    public void func_110577_a(ResourceLocation texture)
    {
    }
}
