/* Stand-in for the engine's tile entity renderer dispatcher: drawing can't be had here. Only the
   camera position of the frame being drawn is kept; the host sets it. */
package net.minecraft.client.renderer.tileentity;

public class TileEntityRendererDispatcher
{
    public static double field_147554_b;
    public static double field_147555_c;
    public static double field_147552_d;
}
