/* Stand-in for the engine's living entity renderer: drawing can't be had here. The loader's name
   tag ranges are kept. */
package net.minecraft.client.renderer.entity;

public abstract class RendererLivingEntity extends Render
{
    public static float NAME_TAG_RANGE = 64.0F;
    public static float NAME_TAG_RANGE_SNEAK = 32.0F;
}
