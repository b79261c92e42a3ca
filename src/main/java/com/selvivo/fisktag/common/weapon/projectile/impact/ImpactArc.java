/*
 * Chains a hit into follow-up beams. After a qualifying hit, it finds the nearest EntityLivingBase
 * near the hit point that the chain has not yet targeted or hit, and fires a new beam at it
 * through the ProjectileSimulator. The chain's state travels in ArcData on each beam's
 * ProjectileBehaviorFT: the bounce count, the targeted ids and the hit ids. ArcData.next copies
 * this state forward, so each follow-up inherits what earlier beams recorded. The chain ends when
 * bounces reaches maxArcs or no candidate is found, and JSON names not handled here go to
 * ImpactNormal.
 */
package com.selvivo.fisktag.common.weapon.projectile.impact;

import com.selvivo.fisktag.common.projectile.behavior.ProjectileBehaviorFT;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.ProjectileEntry;
import com.selvivo.heroes.common.projectile.ProjectileRay;
import com.selvivo.heroes.common.projectile.ProjectileRenderType;
import com.selvivo.heroes.common.projectile.ProjectileSimulator;
import com.selvivo.heroes.common.projectile.ProjectileTarget;
import com.selvivo.heroes.common.projectile.SimulatedProjectile;
import com.selvivo.heroes.util.Vectors;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public class ImpactArc extends ImpactNormal
{
    /**
     * range is the search radius around a hit point for the next target. When rangeOnHit is set,
     * it replaces range for chains whose first beam hit an entity.
     */
    private float range = 2F;
    private Float rangeOnHit;
    private float speed = 4F;
    private float hitRadius = .1F;
    private int trailLength = 4;
    private int maxArcs = 3;
    private boolean piercing;

    @Override
    public boolean handleEntityCollision(SimulatedProjectile projectile, FiskTagWeapon weapon, ProjectileEntry e, ProjectileBehaviorFT behavior, Entity entity, Vec3 hitVec, Vec3 direction, int sideHit)
    {
        // The first beam of a chain carries no ArcData, so it is created here with
        // firstShotHitEntity set from whether an entity was given.
        if (behavior.data == null)
        {
            behavior.data = new ArcData(entity != null);
        }

        // Each entity counts as hit once per chain. A repeat hit (a follow-up starts on the surface
        // of the entity just hit) neither arcs nor hurts, and returns false.
        if (((ArcData) behavior.data).tryHit(entity))
        {
            // The arc is handled before the normal impact. A null sideHit means the next beam
            // starts exactly at hitVec.
            handle(projectile, entity.field_70170_p, hitVec, direction, weapon, e, behavior, entity, null);
            return super.handleEntityCollision(projectile, weapon, e, behavior, entity, hitVec, direction, sideHit);
        }

        return false;
    }

    @Override
    public void handleBlockCollision(SimulatedProjectile projectile, FiskTagWeapon weapon, ProjectileEntry e, ProjectileBehaviorFT behavior, World world, ProjectileTarget target, Vec3 direction)
    {
        // Block hits run the normal impact and then try to arc, with no tryHit check because no
        // entity is involved.
        super.handleBlockCollision(projectile, weapon, e, behavior, world, target, direction);
        // Passes the block face so the new beam starts slightly off the surface.
        handle(projectile, world, target, direction, weapon, e, behavior, null, target.sideHit);
    }

    /**
     * Launches at most one follow-up beam per call, aimed at the nearest eligible living entity
     * around target.
     */
    private void handle(SimulatedProjectile projectile, World world, Vec3 target, Vec3 direction, FiskTagWeapon weapon, ProjectileEntry e, ProjectileBehaviorFT behavior, Entity entityHit, Integer sideHit)
    {
        ArcData data;

        // Arcs only when field_72995_K is false and bounces is below maxArcs. Bounces start at
        // 0, so with maxArcs 3 a chain spawns up to three follow-up beams. ArcData made here for a
        // block hit is not stored on the behavior.
        if (!world.field_72995_K && ((data = (ArcData) behavior.data) == null || data.bounces < maxArcs))
        {
            if (data == null)
            {
                data = new ArcData(entityHit != null);
            }

            EntityLivingBase shooter = null;
            Vec3 src = target;
            // For example, with range 2 and rangeOnHit 5, a chain that began on an entity searches
            // 5 units around every later hit, and a chain that began on a block searches 2.
            float r = (data.firstShotHitEntity && rangeOnHit != null) ? rangeOnHit : range;

            // For a block hit, the start point moves a tenth of a unit along the face's
            // ForgeDirection offsets; offsets (0,1,0) raise it by 0.1. The entity search still
            // uses the unshifted target.
            if (sideHit != null)
            {
                src = Vectors.copy(target);
                ForgeDirection side = ForgeDirection.getOrientation(sideHit);
                float f = 1 / 10F;

                src.field_72450_a += side.offsetX * f;
                src.field_72448_b += side.offsetY * f;
                src.field_72449_c += side.offsetZ * f;
            }

            // shooter stays null when the ray's shooter is not an EntityLivingBase; it is used
            // only in the func_142014_c filter.
            if (projectile.ray.getShooter() instanceof EntityLivingBase)
            {
                shooter = (EntityLivingBase) projectile.ray.getShooter();
            }

            // A box built from target alone is given to func_72314_b with r for all three
            // arguments to bound the entity query.
            AxisAlignedBB aabb = AxisAlignedBB.func_72330_a(target.field_72450_a, target.field_72448_b, target.field_72449_c, target.field_72450_a, target.field_72448_b, target.field_72449_c);
            List<EntityLivingBase> list = world.func_72872_a(EntityLivingBase.class, aabb.func_72314_b(r, r, r));
            EntityLivingBase closest = null;
            // d starts at -1 to mean no candidate yet. The first eligible entity always takes it,
            // and after that only a strictly smaller dist replaces it, so a tie keeps the earlier
            // list entry.
            double d = -1;

            for (int i = 0; i < list.size(); i++)
            {
                EntityLivingBase entity = list.get(i);

                // Skips entities for which func_142014_c(shooter) is true, and any entity already
                // targeted or hit in this chain (the one just hit among them).
                if (!entity.func_142014_c(shooter) && data.canTarget(entity))
                {
                    double dist = target.func_72438_d(Vectors.centerOf(entity));

                    if (d < 0 || dist < d)
                    {
                        closest = entity;
                        d = dist;
                    }
                }
            }

            if (closest != null)
            {
                Vec3 dst = Vectors.centerOf(closest);
                ProjectileRay ray = ProjectileRay.castTowards(projectile.ray.getShooter(), src, dst, speed, 0, hitRadius);
                // The follow-up uses the constructor that takes the weapon, the entry and the
                // scoped flag; there is no shooter or charge as in FTProjectileBeam.shoot.
                ProjectileBehaviorFT newBehavior = new ProjectileBehaviorFT(weapon, e, behavior.isScoped());

                // next puts closest in targetedIds and adds one to bounces, so later beams in the
                // chain skip closest. Example: a chain starting at 0 grows to 1, 2 and 3, and with
                // maxArcs 3 the hit at 3 spawns nothing.
                newBehavior.data = data.next(closest);
                ProjectileSimulator.get(world).add(ray.setTrailLength(trailLength).setPiercing(piercing), newBehavior, ProjectileRenderType.FISKTAG_LASER_UNANCHORED);
            }
        }
    }

    /**
     * Holds one beam's chain state. next builds the follow-up's copy, while tryHit writes into the
     * instance it is called on.
     */
    public static class ArcData
    {
        public final boolean firstShotHitEntity;
        public int bounces;

        public List<Integer> targetedIds;
        public List<Integer> hitIds;

        public ArcData(boolean firstShotHitEntity)
        {
            this.firstShotHitEntity = firstShotHitEntity;
        }

        /**
         * The new targetedIds lists the new target first, then earlier targets. hitIds is copied
         * into a new list, so hits recorded on the follow-up leave this instance unchanged.
         */
        public ArcData next(Entity targeted)
        {
            ArcData data = new ArcData(firstShotHitEntity);

            data.targetedIds = new ArrayList<>();
            data.targetedIds.add(targeted.func_145782_y());
            data.bounces = bounces + 1;

            if (targetedIds != null)
            {
                data.targetedIds.addAll(targetedIds);
            }

            if (hitIds != null)
            {
                data.hitIds = new ArrayList<>(hitIds);
            }

            return data;
        }

        /**
         * True for an entity neither targeted nor hit yet in this chain.
         */
        public boolean canTarget(Entity entity)
        {
            return (targetedIds == null || !targetedIds.contains(entity.func_145782_y())) && (hitIds == null || !hitIds.contains(entity.func_145782_y()));
        }

        /**
         * Returns true and records the id the first time the entity is hit in this chain, and
         * false if hitIds already holds it; the list is created on first use. A follow-up aimed at
         * entity 7 has 7 only in targetedIds, so hitting 7 succeeds, while hitting the entity that
         * spawned it fails because that id was copied into hitIds.
         */
        public boolean tryHit(Entity entity)
        {
            if (hitIds == null)
            {
                hitIds = new ArrayList<>();
                hitIds.add(entity.func_145782_y());
                return true;
            }

            else if (!hitIds.contains(entity.func_145782_y()))
            {
                hitIds.add(entity.func_145782_y());
                return true;
            }

            return false;
        }
    }

    @Override
    public void read(JsonReader in, String name, JsonToken next) throws IOException
    {
        // Uses the same token checks as FTProjectileBeam.read. rangeOnHit stays null unless JSON
        // gives it, and names not handled here go to super.read.
        if (name.equals("range") && next == JsonToken.NUMBER)
        {
            range = (float) in.nextDouble();
        }

        else if (name.equals("rangeOnHit") && next == JsonToken.NUMBER)
        {
            rangeOnHit = (float) in.nextDouble();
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

        else if (name.equals("maxArcs") && next == JsonToken.NUMBER)
        {
            // maxArcs is truncated from a double. A value of 0 or less stops any arc, since
            // bounces starts at 0.
            maxArcs = (int) in.nextDouble();
        }

        else if (name.equals("piercing") && next == JsonToken.BOOLEAN)
        {
            piercing = in.nextBoolean();
        }

        else
        {
            super.read(in, name, next);
        }
    }
}
