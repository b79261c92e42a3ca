package com.selvivo.heroes.common.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;

/**
 * A straight shot from an origin to a target, travelled over time. progress counts ticks since
 * the shot; the head is at origin + (target - origin) * progress / duration, and stops at the
 * target. maxProgress is set once the shot has hit something, after which only the trail runs
 * out.
 */
public class ProjectileRay
{
    private final Entity shooter;
    private final Vec3 origin;
    private final ProjectileTarget target;
    private final float duration;
    private final float radius;

    private int trailLength;
    private boolean piercing;

    public float progress;
    public float prevProgress;
    /**
     * Null until the shot hits something.
     */
    public Float maxProgress;

    private ProjectileRay(Entity shooter, Vec3 origin, ProjectileTarget target, float speed, float progress, float radius)
    {
        this.shooter = shooter;
        this.origin = origin;
        this.target = target;
        // Distance over speed: 30 blocks at 1.5 a tick gives a duration of 20 ticks. A speed of 0
        // gives an infinite duration, and the head then stays at the origin.
        this.duration = (float) (origin.func_72438_d(target) / speed);
        // Both start equal, so there is no step before the first update.
        this.progress = prevProgress = progress;
        this.radius = radius;
    }

    /**
     * Shoots from src towards dst, which the ray reaches after moving speed blocks a tick. The
     * ray ends at the first block in the way, else at dst. progress is where it starts, in ticks,
     * and radius how far from its line it hits entities.
     */
    public static ProjectileRay castTowards(Entity shooter, Vec3 src, Vec3 dst, float speed, float progress, float radius)
    {
        // The block trace moves the start vector it is given, so it gets copies.
        MovingObjectPosition mop = shooter.field_70170_p.func_147447_a(copy(src), copy(dst), false, true, false);
        // Only a block hit shortens the ray; no hit, or any other kind, leaves it reaching dst.
        ProjectileTarget target = mop != null && mop.field_72313_a == MovingObjectPosition.MovingObjectType.BLOCK ? new ProjectileTarget(mop) : new ProjectileTarget(dst);

        // The origin is a copy as well, so later changes to src don't move the ray.
        return new ProjectileRay(shooter, copy(src), target, speed, progress, radius);
    }

    private static Vec3 copy(Vec3 vec)
    {
        return Vec3.func_72443_a(vec.field_72450_a, vec.field_72448_b, vec.field_72449_c);
    }

    public ProjectileRay setTrailLength(int trailLength)
    {
        this.trailLength = trailLength;
        return this;
    }

    public ProjectileRay setPiercing(boolean piercing)
    {
        this.piercing = piercing;
        return this;
    }

    public Entity getShooter()
    {
        return shooter;
    }

    public Vec3 getOrigin()
    {
        return origin;
    }

    public ProjectileTarget getTarget()
    {
        return target;
    }

    /**
     * The ticks the head takes from origin to target.
     */
    public float getDuration()
    {
        return duration;
    }

    public double getRadius()
    {
        return radius;
    }

    public int getTrailLength()
    {
        return trailLength;
    }

    public boolean isPiercing()
    {
        return piercing;
    }

    /**
     * Where the head is offset ticks from now, kept between origin and target.
     */
    public Vec3 getOffsetPosition(float offset)
    {
        // Clamped to 0..1, so the head stays at the origin before the start and at the target past
        // the end. For example, progress 5, offset 0.5 and duration 22 give 0.25 of the way.
        double d = Math.max(0, Math.min((progress + offset) / duration, 1));

        return Vec3.func_72443_a(origin.field_72450_a + (target.field_72450_a - origin.field_72450_a) * d,
                origin.field_72448_b + (target.field_72448_b - origin.field_72448_b) * d,
                origin.field_72449_c + (target.field_72449_c - origin.field_72449_c) * d);
    }
}
