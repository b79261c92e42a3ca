package com.selvivo.heroes.util;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/**
 * Block ray traces whose result carries, in hitInfo, the distance from the start to the hit as a
 * Double.
 */
public class Raytrace
{
    /**
     * Flag: liquids stop the ray.
     */
    private static final int STOP_ON_LIQUID = 1;
    /**
     * Flag: blocks without a collision box are passed through.
     */
    private static final int IGNORE_NO_COLLISION = 2;
    /**
     * Flag: with no hit, the last block without a collision box on the way is returned.
     */
    private static final int RETURN_LAST_UNCOLLIDABLE = 4;

    /**
     * Traces from src to dst; null when no block is hit.
     */
    public static MovingObjectPosition rayTraceBlocks(World world, Vec3 src, Vec3 dst, int flags)
    {
        // The engine's trace moves the start vector along as it steps, so it gets a copy.
        MovingObjectPosition mop = world.func_147447_a(Vectors.copy(src), Vectors.copy(dst), (flags & STOP_ON_LIQUID) != 0, (flags & IGNORE_NO_COLLISION) != 0, (flags & RETURN_LAST_UNCOLLIDABLE) != 0);

        // A hit with no hit vector keeps its hitInfo unchanged.
        if (mop != null && mop.field_72307_f != null)
        {
            // The distance is measured from the caller's src, which the copies leave unmoved. It
            // is boxed as a Double.
            mop.hitInfo = src.func_72438_d(mop.field_72307_f);
        }

        return mop;
    }

    /**
     * Traces range blocks along the entity's view from its eyes.
     */
    public static MovingObjectPosition rayTraceBlocks(EntityLivingBase entity, double range, int flags, float partialTicks)
    {
        // Starts at the position for the partial tick, shifted up by Vectors.getOffset.
        Vec3 src = Vectors.getPosition(entity, partialTicks).func_72441_c(0, Vectors.getOffset(entity), 0);
        // The look vector is of unit length, so a range of 5 ends 5 blocks from the eye along the
        // view.
        Vec3 dst = Vectors.add(src, Vectors.multiply(entity.func_70676_i(partialTicks), range));

        return rayTraceBlocks(entity.field_70170_p, src, dst, flags);
    }
}
