/* Stand-in for the engine's view frustum: there is no view here, so every box counts as seen. */
package net.minecraft.client.renderer.culling;

import net.minecraft.util.AxisAlignedBB;

public class Frustrum implements ICamera
{
    private double field_78545_a;
    private double field_78543_b;
    private double field_78544_c;

    @Override
    public void func_78547_a(double x, double y, double z)
    {
        field_78545_a = x;
        field_78543_b = y;
        field_78544_c = z;
    }

    @Override
    public boolean func_78546_a(AxisAlignedBB bb)
    {
        return true;
    }
}
