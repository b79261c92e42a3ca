package com.selvivo.heroes.common.projectile;

import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;

/**
 * Where a ray ends: the point where it hits a block, or the end of its reach.
 */
public class ProjectileTarget extends Vec3
{
    /**
     * The block hit, or null when no block is in the way.
     */
    public final BlockPos blockPos;
    /**
     * The face of the block hit, as the engine numbers sides; -1 with no block.
     */
    public final int sideHit;

    /**
     * A miss: the end of the reach, with no block and side -1.
     */
    public ProjectileTarget(Vec3 vec)
    {
        super(vec.field_72450_a, vec.field_72448_b, vec.field_72449_c);
        blockPos = null;
        sideHit = -1;
    }

    public ProjectileTarget(MovingObjectPosition mop)
    {
        // Starts from the exact hit point, not the block's corner.
        super(mop.field_72307_f.field_72450_a, mop.field_72307_f.field_72448_b, mop.field_72307_f.field_72449_c);
        blockPos = new BlockPos(mop.field_72311_b, mop.field_72312_c, mop.field_72309_d);
        sideHit = mop.field_72310_e;
    }

    public boolean isBlock()
    {
        return blockPos != null;
    }

    /**
     * The whole-block coordinates of the block hit.
     */
    public static class BlockPos
    {
        public final int x, y, z;

        public BlockPos(int x, int y, int z)
        {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
