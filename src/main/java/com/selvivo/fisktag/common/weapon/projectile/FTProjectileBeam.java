/*
 * Fires a beam as a ProjectileRay cast from src toward a point range units along dir, and hands it
 * with a ProjectileBehaviorFT to the world's ProjectileSimulator. Each collision goes first to the
 * configured Impact. If the Impact accepts the hit, the world's field_72995_K is false and a game
 * is in progress, a MessageLaserImpact carrying ten times the weapon's calculated damage is sent
 * to the dimension. Range, speed, hit radius, trail length, piercing and impact are read from JSON
 * through read, and shoot uses whatever values the fields hold when it is called.
 */
package com.selvivo.fisktag.common.weapon.projectile;

import com.selvivo.fisktag.common.block.FTBlocks;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageLaserImpact;
import com.selvivo.fisktag.common.projectile.behavior.ProjectileBehaviorFT;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.ProjectileEntry;
import com.selvivo.fisktag.common.weapon.projectile.impact.Impact;
import com.selvivo.fisktag.common.weapon.projectile.impact.ImpactType;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.common.projectile.ProjectileRay;
import com.selvivo.heroes.common.projectile.ProjectileRenderType;
import com.selvivo.heroes.common.projectile.ProjectileSimulator;
import com.selvivo.heroes.common.projectile.ProjectileTarget;
import com.selvivo.heroes.common.projectile.SimulatedProjectile;
import com.selvivo.heroes.common.projectile.behavior.ProjectileBehavior;
import com.selvivo.heroes.util.Vectors;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class FTProjectileBeam implements FTProjectile, FTProjectileBeamType
{
    /**
     * These are the defaults when JSON omits a value. dst is src plus dir scaled by range, so with
     * a unit dir and the default 128 the beam aims at a point 128 units away.
     */
    protected float range = 128F;
    protected float speed = 7F;
    protected float hitRadius = .1F;
    protected int trailLength = 2;
    protected boolean piercing;

    /**
     * Starts with the impact supplied by ImpactType.NORMAL; an "impact" member in JSON replaces
     * it.
     */
    protected Impact impact = ImpactType.NORMAL.impact.get();

    @Override
    public void shoot(EntityLivingBase entity, FiskTagWeapon weapon, ProjectileEntry e, Vec3 src, Vec3 dir, float charge)
    {
        // No ray is created when field_72995_K is true.
        if (!entity.field_70170_p.field_72995_K)
        {
            Vec3 dst = Vectors.add(src, Vectors.multiply(dir, range));
            ProjectileRay ray = ProjectileRay.castTowards(entity, src, dst, speed, 0, hitRadius);
            // Here the behavior is built from the weapon, entry, shooter and charge, and the beam
            // renders as FISKTAG_LASER. The overload below takes a ready-made behavior and renders
            // as FISKTAG_LASER_UNANCHORED.
            ProjectileBehavior behavior = new ProjectileBehaviorFT(weapon, e, entity, charge);

            ProjectileSimulator.get(entity.field_70170_p).add(ray.setTrailLength(trailLength).setPiercing(piercing), behavior, ProjectileRenderType.FISKTAG_LASER);
        }
    }

    /**
     * Overload declared by FTProjectileBeamType. It casts the same ray from any Entity with a
     * behavior supplied by the caller, and unlike the first shoot it does not check field_72995_K.
     */
    @Override
    public void shoot(Entity entity, FiskTagWeapon weapon, ProjectileEntry e, Vec3 src, Vec3 dir, ProjectileBehaviorFT behavior)
    {
        Vec3 dst = Vectors.add(src, Vectors.multiply(dir, range));
        ProjectileRay ray = ProjectileRay.castTowards(entity, src, dst, speed, 0, hitRadius);

        ProjectileSimulator.get(entity.field_70170_p).add(ray.setTrailLength(trailLength).setPiercing(piercing), behavior, ProjectileRenderType.FISKTAG_LASER_UNANCHORED);
    }

    @Override
    public boolean handleEntityCollision(SimulatedProjectile projectile, FiskTagWeapon weapon, ProjectileEntry e, ProjectileBehaviorFT behavior, Entity entity, Vec3 hitVec, Vec3 direction, int sideHit)
    {
        // The Impact decides first. When it returns false, no message is sent and false is passed
        // back to the caller.
        if (!impact.handleEntityCollision(projectile, weapon, e, behavior, entity, hitVec, direction, sideHit))
        {
            return false;
        }

        if (!entity.field_70170_p.field_72995_K && FTHelper.isGameInProgress(entity.field_70170_p))
        {
            // Damage goes out as ten times the calculated value. For example, 3 becomes 30.
            int damage = Math.round(10 * weapon.calculateDamage(behavior));
            // Sends the shooter, hit point, direction and scaled damage to the dimension given by
            // the entity's field_71093_bK.
            FTNetworkManager.wrapper.sendToDimension(new MessageLaserImpact(projectile.ray.getShooter(), hitVec, direction, damage), entity.field_71093_bK);
        }

        return true;
    }

    @Override
    public boolean handleOtherCollision(SimulatedProjectile projectile, FiskTagWeapon weapon, ProjectileEntry e, ProjectileBehaviorFT behavior, World world, Object obj, Vec3 hitVec, Vec3 direction, int sideHit)
    {
        // Same flow as the entity hook, but the dimension comes from the world's
        // field_73011_w.field_76574_g.
        if (!impact.handleOtherCollision(projectile, weapon, e, behavior, world, obj, hitVec, direction, sideHit))
        {
            return false;
        }

        if (!world.field_72995_K && FTHelper.isGameInProgress(world))
        {
            int damage = Math.round(10 * weapon.calculateDamage(behavior));
            FTNetworkManager.wrapper.sendToDimension(new MessageLaserImpact(projectile.ray.getShooter(), hitVec, direction, damage), world.field_73011_w.field_76574_g);
        }

        return true;
    }

    @Override
    public void handleBlockCollision(SimulatedProjectile projectile, FiskTagWeapon weapon, ProjectileEntry e, ProjectileBehaviorFT behavior, World world, ProjectileTarget target, Vec3 direction)
    {
        // The block hook returns nothing, so the message below depends only on field_72995_K, the
        // game state and the block that was hit.
        impact.handleBlockCollision(projectile, weapon, e, behavior, world, target, direction);

        if (!world.field_72995_K && FTHelper.isGameInProgress(world))
        {
            Block block = world.func_147439_a(target.blockPos.x, target.blockPos.y, target.blockPos.z);

            // A hit on FTBlocks.barrier sends no message, although the impact above has already
            // run for it.
            if (block == FTBlocks.barrier)
            {
                return;
            }

            int damage = Math.round(10 * weapon.calculateDamage(behavior));
            // The ProjectileTarget itself is passed as the hit point.
            FTNetworkManager.wrapper.sendToDimension(new MessageLaserImpact(projectile.ray.getShooter(), target, direction, damage), world.field_73011_w.field_76574_g);
        }
    }

    @Override
    public void read(JsonReader in, String name, JsonToken next) throws IOException
    {
        // Each branch consumes its value only when the peeked token matches. A known name with the
        // wrong token type falls through to skipValue and keeps the default. trail is read as a
        // double and truncated, so 2.9 becomes 2.
        if (name.equals("range") && next == JsonToken.NUMBER)
        {
            range = (float) in.nextDouble();
        }

        else if (name.equals("speed") && next == JsonToken.NUMBER)
        {
            speed = (float) in.nextDouble();
        }

        else if (name.equals("hitRadius") && next == JsonToken.NUMBER)
        {
            hitRadius = (float) in.nextDouble();
        }

        else if (name.equals("trail") && next == JsonToken.NUMBER)
        {
            trailLength = (int) in.nextDouble();
        }

        else if (name.equals("piercing") && next == JsonToken.BOOLEAN)
        {
            piercing = in.nextBoolean();
        }

        else if (name.equals("impact"))
        {
            // This branch accepts any token, because Impact.read skips a value that is not an
            // object and falls back to NORMAL.
            impact = Impact.read(in);
        }

        else
        {
            in.skipValue();
        }
    }
}
