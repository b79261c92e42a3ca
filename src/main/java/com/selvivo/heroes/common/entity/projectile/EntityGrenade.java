/*
 * A thrown projectile that, on the server, hands its own position, thrower, radius and damage
 * profile to GrenadeExplosion on its first impact and then removes itself.
 */
package com.selvivo.heroes.common.entity.projectile;

import com.selvivo.heroes.common.damage.DamageProfile;
import com.selvivo.heroes.common.world.GrenadeExplosion;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

/**
 * A thrown grenade; it explodes where it first hits something.
 */
public class EntityGrenade extends EntityThrowable
{
    private float radius;
    private DamageProfile profile;

    /**
     * Leaves radius at 0 and profile null.
     */
    public EntityGrenade(World world)
    {
        super(world);
    }

    public EntityGrenade(World world, EntityLivingBase thrower, float radius, DamageProfile profile)
    {
        super(world, thrower);
        this.radius = radius;
        this.profile = profile;
    }

    @Override
    protected void func_70184_a(MovingObjectPosition mop)
    {
        // Only the server side explodes and removes it; on the client this does nothing.
        if (!field_70170_p.field_72995_K)
        {
            GrenadeExplosion.execute(field_70170_p, func_85052_h(), new GrenadeExplosion.GrenadeInfo(this, null), field_70165_t, field_70163_u, field_70161_v, radius, profile, false);
            func_70106_y();
        }
    }
}
