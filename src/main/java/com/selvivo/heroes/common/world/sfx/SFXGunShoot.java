package com.selvivo.heroes.common.world.sfx;

import com.selvivo.heroes.common.data.type.SplitShort;
import com.selvivo.heroes.util.Vectors;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/**
 * The puff of smoke at the muzzle of a gun that fires, in the hand side holds it in.
 */
public class SFXGunShoot
{
    /**
     * Shows on the client only; scale sizes the distance of the muzzle from the eyes.
     */
    public static void execute(World world, EntityLivingBase entity, SplitShort side, float scale)
    {
        // Only the client world shows particles; on a server this does nothing.
        if (world.field_72995_K)
        {
            Vec3 look = entity.func_70676_i(1.0F);
            // Rotation yaw is in degrees; the trig helpers take radians.
            float yaw = entity.field_70177_z / 180.0F * (float) Math.PI;
            // The right hand is a quarter turn clockwise from the view; the left one the other way.
            double sideways = (side == SplitShort.LEFT ? -0.35 : 0.35) * scale;
            double forward = 0.8 * scale;

            double x = entity.field_70165_t + look.field_72450_a * forward - MathHelper.func_76134_b(yaw) * sideways;
            // With a scale of 1, the smoke forms 0.8 ahead, 0.35 to the side and 0.15 below the
            // eyes.
            double y = entity.field_70163_u + Vectors.getOffset(entity) - 0.15 * scale + look.field_72448_b * forward;
            double z = entity.field_70161_v + look.field_72449_c * forward - MathHelper.func_76126_a(yaw) * sideways;

            for (int i = 0; i < 3; ++i)
            {
                // Three puffs drift along the view at 0.05 of its direction.
                world.func_72869_a("smoke", x, y, z, look.field_72450_a * 0.05, look.field_72448_b * 0.05, look.field_72449_c * 0.05);
            }
        }
    }
}
