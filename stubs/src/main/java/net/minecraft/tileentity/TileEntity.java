/* Stand-in for the engine's block entity: the engine can't be had here. */
package net.minecraft.tileentity;

import net.minecraft.block.Block;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

public class TileEntity
{
    protected World field_145850_b;
    public int field_145851_c;
    public int field_145848_d;
    public int field_145849_e;

    public void func_145834_a(World world)
    {
        field_145850_b = world;
    }

    public void func_145845_h()
    {
    }

    public int func_145832_p()
    {
        return field_145850_b.func_72805_g(field_145851_c, field_145848_d, field_145849_e);
    }

    public Block func_145838_q()
    {
        return field_145850_b.func_147439_a(field_145851_c, field_145848_d, field_145849_e);
    }

    /** Would tell the world to save the chunk; the world here keeps everything in memory. */
    public void func_70296_d()
    {
    }

    public AxisAlignedBB getRenderBoundingBox()
    {
        return AxisAlignedBB.func_72330_a(field_145851_c, field_145848_d, field_145849_e, field_145851_c + 1, field_145848_d + 1, field_145849_e + 1);
    }
}
