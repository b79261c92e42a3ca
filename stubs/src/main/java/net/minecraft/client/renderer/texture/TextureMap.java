/* Stand-in for the engine's texture atlas: drawing can't be had here. */
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureMap
{
    public static final ResourceLocation field_110576_c = new ResourceLocation("textures/atlas/items.png");
}
