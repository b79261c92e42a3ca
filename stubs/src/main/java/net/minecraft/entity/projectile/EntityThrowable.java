/* Stand-in for the engine's thrown projectile: the engine can't be had here. Thrown from the
   thrower's eyes along its look at 1.5 blocks a tick; each tick it flies its motion, slowed by 1%
   and pulled down by 0.03, and hits the nearest entity (not its thrower in its first 5 ticks) or
   else the first block on the way. */
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public abstract class EntityThrowable extends Entity
{
    private EntityLivingBase field_70192_c;

    public EntityThrowable(World world)
    {
        super(world);
        func_70105_a(0.25F, 0.25F);
    }

    public EntityThrowable(World world, EntityLivingBase thrower)
    {
        this(world);
        field_70192_c = thrower;
        // Unlike the engine, no offset from the eyes and no random spread.
        func_70080_a(thrower.field_70165_t, thrower.field_70163_u + thrower.func_70047_e(), thrower.field_70161_v, thrower.field_70177_z, thrower.field_70125_A);
        Vec3 look = thrower.func_70040_Z();
        field_70159_w = look.field_72450_a * 1.5D;
        field_70181_x = look.field_72448_b * 1.5D;
        field_70179_y = look.field_72449_c * 1.5D;
    }

    public EntityLivingBase func_85052_h()
    {
        return field_70192_c;
    }

    @Override
    public void func_70071_h_()
    {
        super.func_70071_h_();
        Vec3 from = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v);
        Vec3 to = Vec3.func_72443_a(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
        MovingObjectPosition hit = field_70170_p.func_147447_a(from, to, false, true, false);

        if (hit != null)
        {
            to = hit.field_72307_f;
        }

        AxisAlignedBB path = field_70121_D.func_72321_a(field_70159_w, field_70181_x, field_70179_y).func_72314_b(1.0D, 1.0D, 1.0D);
        double nearest = Double.MAX_VALUE;

        for (Entity entity : field_70170_p.func_72839_b(this, path))
        {
            if (entity.func_70067_L() && (entity != field_70192_c || field_70173_aa >= 5))
            {
                MovingObjectPosition entityHit = entity.field_70121_D.func_72314_b(0.3D, 0.3D, 0.3D).func_72327_a(from, to);

                if (entityHit != null && from.func_72438_d(entityHit.field_72307_f) < nearest)
                {
                    nearest = from.func_72438_d(entityHit.field_72307_f);
                    hit = new MovingObjectPosition(entity, entityHit.field_72307_f);
                }
            }
        }

        if (hit != null)
        {
            func_70184_a(hit);
            return;
        }

        func_70107_b(to.field_72450_a, to.field_72448_b, to.field_72449_c);
        // Water does not slow it to 0.8 here, unlike the engine.
        field_70159_w *= 0.99D;
        field_70181_x = field_70181_x * 0.99D - 0.03D;
        field_70179_y *= 0.99D;
    }

    protected abstract void func_70184_a(MovingObjectPosition mop);
}
