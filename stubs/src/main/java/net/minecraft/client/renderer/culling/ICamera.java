/* Stand-in for the engine's view volume test: the engine can't be had here. */
package net.minecraft.client.renderer.culling;

import net.minecraft.util.AxisAlignedBB;

public interface ICamera
{
    boolean func_78546_a(AxisAlignedBB bb);

    void func_78547_a(double x, double y, double z);
}
