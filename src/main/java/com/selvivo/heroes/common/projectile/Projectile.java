/*
 * Advances a ray-shaped projectile one step per simulate call and decides what it hits. It uses
 * the ray's progress, maxProgress, duration and trail length. While the head is moving, each step
 * tests the segment between the previous and current positions against entities and fisktag shield
 * barriers. The first hit that a collision handler reports as stopping freezes the head. The
 * projectile is then kept until its trail has drained. Subclasses override the handle methods; a
 * true return stops the head.
 */
package com.selvivo.heroes.common.projectile;

import com.selvivo.fisktag.common.game.ShieldBarrier;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.heroes.common.predicate.SHPredicates;
import com.selvivo.heroes.util.Vectors;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.entity.Entity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public abstract class Projectile
{
    public final short id;
    public final ProjectileRay ray;

    public Projectile(short id, ProjectileRay ray)
    {
        this.id = id;
        this.ray = ray;
    }

    /**
     * Default does nothing; subclasses react to reaching a block target here.
     */
    public void handleBlockCollision(World world, ProjectileTarget target, Vec3 direction)
    {
    }

    /**
     * Returning true stops the ray at this hit. By default only a non-piercing ray stops.
     */
    public boolean handleEntityCollision(Entity entity, Vec3 hitVec, Vec3 direction, int sideHit)
    {
        return !ray.isPiercing();
    }

    public boolean handleOtherCollision(World world, Object obj, Vec3 hitVec, Vec3 direction, int sideHit)
    {
        // Non-entity hits, such as shields, stop a non-piercing ray. A piercing ray stops only at
        // a CollisionObject that refuses to be pierced.
        return !ray.isPiercing() || obj instanceof CollisionObject && !((CollisionObject) obj).canPierce(this);
    }

    /**
     * Returns DISCARD once the projectile has nothing left to show, and CONTINUE otherwise. Each
     * call advances progress by exactly one.
     */
    public Result simulate(World world, long time)
    {
        ray.prevProgress = ray.progress;
        ray.progress += 1;

        // A null maxProgress means the head is still travelling; once set, only the trail is
        // advancing.
        if (ray.maxProgress == null)
        {
            Vec3 pos0 = ray.getOffsetPosition(-1);
            Vec3 pos1 = ray.getOffsetPosition(0);

            List<MovingObjectPosition> list = computeEntityIntercepts(world, pos0, pos1);

            if (!list.isEmpty())
            {
                // Speed is the distance covered per unit of progress. For example, an origin 20
                // blocks from the target with a duration of 10 gives a speed of 2.
                double speed = ray.getOrigin().func_72438_d(ray.getTarget()) / ray.getDuration();

                for (MovingObjectPosition mop : list)
                {
                    // Hits are tried nearest first. The first handler that returns true ends the
                    // loop, and later hits in the same step are not handled.
                    if (mop.field_72308_g != null ? handleEntityCollision(mop.field_72308_g, mop.field_72307_f, pos1.func_72444_a(pos0).func_72432_b(), mop.field_72310_e)
                            : handleOtherCollision(world, mop.hitInfo, mop.field_72307_f, pos1.func_72444_a(pos0).func_72432_b(), mop.field_72310_e))
                    {
                        double d = pos0.func_72438_d(mop.field_72307_f);
                        // Pulls progress back to the hit point, plus a 0.4 margin. With speed 2, d
                        // 0.6 and progress 5, progress becomes 5 − (1 − 1.0/2) = 4.5, and the head
                        // freezes there.
                        ray.progress -= 1 - (d + 0.4) / speed;
                        ray.maxProgress = ray.progress;

                        // With no trail there is nothing to keep drawing, so the projectile is
                        // dropped at once.
                        if (ray.getTrailLength() == 0)
                        {
                            return Result.DISCARD;
                        }

                        return Result.CONTINUE;
                    }
                }
            }

            // Running past the duration means the head reached its target unblocked. Only block
            // targets get a block collision, and the head is then clamped to the duration.
            if (ray.progress > ray.getDuration())
            {
                if (ray.getTarget().isBlock())
                {
                    handleBlockCollision(world, ray.getTarget(), ray.getTarget().func_72444_a(pos0).func_72432_b());
                }

                ray.maxProgress = ray.getDuration();

                return ray.getTrailLength() == 0 ? Result.DISCARD : Result.CONTINUE;
            }
        }
        else if (ray.progress > ray.maxProgress + ray.getTrailLength() + 1)
        {
            return Result.DISCARD;
        }

        return Result.CONTINUE;
    }

    /**
     * Applies the end result directly without stepping. Only a block target triggers a collision;
     * entities along the path are not checked.
     */
    public void execute(World world)
    {
        Vec3 origin = ray.getOrigin();
        ProjectileTarget target = ray.getTarget();

        if (ray.getTarget().isBlock())
        {
            handleBlockCollision(world, target, target.func_72444_a(origin).func_72432_b());
        }
    }

    /**
     * For a piercing ray, returns every entity hit up to the nearest shield, then that shield,
     * sorted by distance; a non-piercing ray yields at most one hit.
     */
    private List<MovingObjectPosition> computeEntityIntercepts(World world, Vec3 origin, Vec3 target)
    {
        if (!ray.isPiercing())
        {
            MovingObjectPosition mop = computeEntityIntercept(world, origin, target);
            return mop != null ? Collections.singletonList(mop) : Collections.emptyList();
        }

        // The search box covers the segment and is grown by the ray's radius, so thick rays catch
        // entities near the line. The shooter is excluded from the search.
        float r = (float) ray.getRadius();
        AxisAlignedBB bounds = Vectors.aabb(origin, target).func_72314_b(r, r, r);

        List<Entity> entities = world.func_72839_b(ray.getShooter(), bounds);
        Map<MovingObjectPosition, Double> map = new HashMap<>();

        FiskTagMatch match = FiskTagSession.get(world).map(FiskTagSession::getMatch).orElse(null);
        // Distances are squared, and maxDist bounds which entity hits count: entities at or beyond
        // the nearest shield are skipped, and that shield's hit comes last.
        double maxDist = Double.MAX_VALUE;
        MovingObjectPosition shieldHit = null;

        if (match != null)
        {
            for (ShieldBarrier barrier : match.shields)
            {
                AxisAlignedBB aabb = barrier.getBounds().func_72314_b(r, r, r);
                MovingObjectPosition mop = aabb.func_72327_a(origin, target);

                if (mop != null)
                {
                    double d = origin.func_72436_e(mop.field_72307_f);

                    if (d < maxDist)
                    {
                        maxDist = d;
                        shieldHit = mop;
                        mop.hitInfo = barrier;
                    }
                }
                else if (aabb.func_72318_a(origin))
                {
                    mop = new MovingObjectPosition(null, origin);
                    mop.hitInfo = barrier;
                    return Collections.singletonList(mop);
                }
            }
        }

        for (Entity entity : entities)
        {
            if (canCollideWith(entity))
            {
                // Each entity box is grown by its collision border plus the ray radius before the
                // segment is tested against it.
                float border = entity.func_70111_Y() + r;
                AxisAlignedBB aabb = entity.field_70121_D.func_72314_b(border, border, border);
                MovingObjectPosition mop = aabb.func_72327_a(origin, target);

                if (mop != null)
                {
                    double d = origin.func_72436_e(mop.field_72307_f);

                    if (d >= maxDist)
                    {
                        continue;
                    }

                    mop.field_72308_g = entity;
                    map.put(mop, d);
                }
                else if (aabb.func_72318_a(origin))
                {
                    // An origin already inside an entity counts as a hit at distance zero, so it
                    // sorts first.
                    map.put(new MovingObjectPosition(entity, origin), 0.0D);
                }
            }
        }

        if (shieldHit != null)
        {
            map.put(shieldHit, maxDist);
        }

        // Results are in ascending distance order, which simulate relies on to try the nearest hit
        // first.
        return map.entrySet().stream().sorted(Comparator.comparing(Map.Entry::getValue)).map(Map.Entry::getKey).collect(Collectors.toList());
    }

    /**
     * Returns the single nearest hit among entities and shields, or null. Starting inside an
     * entity returns that entity at once, before any shield is considered.
     */
    private MovingObjectPosition computeEntityIntercept(World world, Vec3 origin, Vec3 target)
    {
        float r = (float) ray.getRadius();
        AxisAlignedBB bounds = Vectors.aabb(origin, target).func_72314_b(r, r, r);

        List<Entity> entities = world.func_72839_b(ray.getShooter(), bounds);
        MovingObjectPosition rayTrace = null;
        double minDist = Double.MAX_VALUE;

        for (Entity entity : entities)
        {
            if (canCollideWith(entity))
            {
                float border = entity.func_70111_Y() + r;
                AxisAlignedBB aabb = entity.field_70121_D.func_72314_b(border, border, border);
                MovingObjectPosition mop = aabb.func_72327_a(origin, target);

                if (mop == null)
                {
                    if (aabb.func_72318_a(origin))
                    {
                        return new MovingObjectPosition(entity, origin);
                    }
                }
                else
                {
                    double d = origin.func_72436_e(mop.field_72307_f);

                    if (d < minDist)
                    {
                        rayTrace = mop;
                        minDist = d;
                        // The entity is recorded on the hit, so simulate routes it to
                        // handleEntityCollision.
                        mop.field_72308_g = entity;
                    }
                }
            }
        }

        FiskTagMatch match = FiskTagSession.get(world).map(FiskTagSession::getMatch).orElse(null);

        if (match != null)
        {
            for (ShieldBarrier barrier : match.shields)
            {
                AxisAlignedBB aabb = barrier.getBounds().func_72314_b(r, r, r);
                MovingObjectPosition mop = aabb.func_72327_a(origin, target);

                if (mop == null)
                {
                    if (aabb.func_72318_a(origin))
                    {
                        mop = new MovingObjectPosition(null, origin);
                        mop.hitInfo = barrier;
                        return mop;
                    }
                }
                else
                {
                    double d = origin.func_72436_e(mop.field_72307_f);

                    // The check is strict, so a shield only wins if it is strictly nearer; an
                    // entity at the same distance keeps the hit. A shield hit carries the barrier
                    // in hitInfo and no entity, so simulate routes it to handleOtherCollision.
                    if (d < minDist)
                    {
                        rayTrace = mop;
                        minDist = d;
                        mop.hitInfo = barrier;
                    }
                }
            }
        }

        return rayTrace;
    }

    /**
     * The entity must be collidable and alive. It is excluded only when both intangibility
     * predicates hold at once.
     */
    private boolean canCollideWith(Entity entity)
    {
        return entity.func_70067_L() && entity.func_70089_S() && !(SHPredicates.ABSOLUTE_INTANGIBILITY.and(SHPredicates.IS_INTANGIBLE)).test(entity);
    }

    public enum Result
    {
        /**
         * CONTINUE keeps the projectile for another step; DISCARD drops it.
         */
        CONTINUE, DISCARD;
    }
}
