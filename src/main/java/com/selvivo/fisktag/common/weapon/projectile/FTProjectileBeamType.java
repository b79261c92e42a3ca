package com.selvivo.fisktag.common.weapon.projectile;

import com.selvivo.fisktag.common.projectile.behavior.ProjectileBehaviorFT;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.ProjectileEntry;

import net.minecraft.entity.Entity;
import net.minecraft.util.Vec3;

/**
 * A projectile that can also be fired as a beam carrying a behavior made beforehand, rather than
 * one built from the shooter's charge.
 */
public interface FTProjectileBeamType
{
    /**
     * behavior is used as given; no charge is passed, unlike ProjectileEntry.shoot.
     */
    void shoot(Entity entity, FiskTagWeapon weapon, ProjectileEntry e, Vec3 src, Vec3 dir, ProjectileBehaviorFT behavior);
}
