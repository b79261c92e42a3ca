package com.selvivo.heroes.common.projectile.behavior;

import com.selvivo.heroes.common.projectile.ProjectileTarget;
import com.selvivo.heroes.common.projectile.SimulatedProjectile;

import net.minecraft.entity.Entity;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/**
 * What a simulated projectile does when it hits something. The two hit callbacks return whether
 * the hit counts; only a counted hit can stop the projectile.
 */
public interface ProjectileBehavior
{
    /**
     * False means the hit doesn't count, so the projectile can't stop on this entity.
     */
    boolean handleEntityCollision(SimulatedProjectile projectile, Entity entity, Vec3 hitVec, Vec3 direction, int sideHit);

    void handleBlockCollision(SimulatedProjectile projectile, World world, ProjectileTarget target, Vec3 direction);

    /**
     * A hit on something that is neither an entity nor a block, such as a shield barrier.
     */
    boolean handleOtherCollision(SimulatedProjectile projectile, World world, Object obj, Vec3 hitVec, Vec3 direction, int sideHit);
}
