/*
 * Defines a weapon projectile: shoot launches it from src along dir with a charge, and the three
 * collision hooks receive the projectile, weapon, entry and ProjectileBehaviorFT when it strikes
 * an entity, a block or another object. read loads settings one named JSON value at a time. By
 * default the entity and other-object hooks return true and the block hook does nothing.
 */
package com.selvivo.fisktag.common.weapon.projectile;

import com.selvivo.fisktag.common.projectile.behavior.ProjectileBehaviorFT;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.ProjectileEntry;
import com.selvivo.heroes.common.projectile.ProjectileTarget;
import com.selvivo.heroes.common.projectile.SimulatedProjectile;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public interface FTProjectile
{
    void shoot(EntityLivingBase entity, FiskTagWeapon weapon, ProjectileEntry e, Vec3 src, Vec3 dir, float charge);

    default boolean handleEntityCollision(SimulatedProjectile projectile, FiskTagWeapon weapon, ProjectileEntry e, ProjectileBehaviorFT behavior, Entity entity, Vec3 hitVec, Vec3 direction, int sideHit)
    {
        return true;
    }

    default void handleBlockCollision(SimulatedProjectile projectile, FiskTagWeapon weapon, ProjectileEntry e, ProjectileBehaviorFT behavior, World world, ProjectileTarget target, Vec3 direction)
    {
    }

    default boolean handleOtherCollision(SimulatedProjectile projectile, FiskTagWeapon weapon, ProjectileEntry e, ProjectileBehaviorFT behavior, World world, Object obj, Vec3 hitVec, Vec3 direction, int sideHit)
    {
        return true;
    }

    /**
     * name is the member just read and next is its peeked token, so an implementation can check
     * the value's kind before consuming it. It has to consume the value, or the reader falls out
     * of step with the object being parsed.
     */
    void read(JsonReader in, String name, JsonToken next) throws IOException;
}
