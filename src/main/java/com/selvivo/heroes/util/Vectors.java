package com.selvivo.heroes.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;

/**
 * Vector helpers that always return a new Vec3 and leave their arguments alone.
 */
public class Vectors
{
    public static Vec3 getPosition(Entity entity)
    {
        return Vec3.func_72443_a(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
    }

    /**
     * The position between last tick's and this tick's, partialTicks of the way.
     */
    public static Vec3 getPosition(Entity entity, float partialTicks)
    {
        return Vec3.func_72443_a(FiskMath.lerp(entity.field_70169_q, entity.field_70165_t, partialTicks), FiskMath.lerp(entity.field_70167_r, entity.field_70163_u, partialTicks), FiskMath.lerp(entity.field_70166_s, entity.field_70161_v, partialTicks));
    }

    /**
     * Height of the eyes above the entity's position. A player's position on the client is
     * already at eye level, so only the change from the default eye height is left there.
     */
    public static double getOffset(Entity entity)
    {
        // Only on the client world (field_72995_K) is a player's eye height reduced by the
        // default; on the server, and for other entities, the full eye height is returned.
        if (entity instanceof EntityPlayer && entity.field_70170_p.field_72995_K)
        {
            return entity.func_70047_e() - ((EntityPlayer) entity).getDefaultEyeHeight();
        }

        return entity.func_70047_e();
    }

    public static Vec3 centerOf(Entity entity)
    {
        AxisAlignedBB box = entity.field_70121_D;
        // Midpoint of each axis: a box from y=64 to y=65.8 has its center at y=64.9.
        return Vec3.func_72443_a((box.field_72340_a + box.field_72336_d) / 2, (box.field_72338_b + box.field_72337_e) / 2, (box.field_72339_c + box.field_72334_f) / 2);
    }

    public static Vec3 copy(Vec3 vec)
    {
        return Vec3.func_72443_a(vec.field_72450_a, vec.field_72448_b, vec.field_72449_c);
    }

    public static Vec3 add(Vec3 a, Vec3 b)
    {
        return Vec3.func_72443_a(a.field_72450_a + b.field_72450_a, a.field_72448_b + b.field_72448_b, a.field_72449_c + b.field_72449_c);
    }

    public static Vec3 multiply(Vec3 vec, double factor)
    {
        return Vec3.func_72443_a(vec.field_72450_a * factor, vec.field_72448_b * factor, vec.field_72449_c * factor);
    }

    /**
     * The vector partialTicks of the way from prev to curr.
     */
    public static Vec3 interpolate(Vec3 curr, Vec3 prev, float partialTicks)
    {
        return Vec3.func_72443_a(FiskMath.lerp(prev.field_72450_a, curr.field_72450_a, partialTicks), FiskMath.lerp(prev.field_72448_b, curr.field_72448_b, partialTicks), FiskMath.lerp(prev.field_72449_c, curr.field_72449_c, partialTicks));
    }

    /**
     * The point of the segment from a to b that lies nearest to point.
     */
    public static Vec3 nearestPointOnLine(Vec3 a, Vec3 b, Vec3 point)
    {
        double dx = b.field_72450_a - a.field_72450_a;
        double dy = b.field_72448_b - a.field_72448_b;
        double dz = b.field_72449_c - a.field_72449_c;
        double lengthSq = dx * dx + dy * dy + dz * dz;

        // A zero-length segment has no direction, and dividing by lengthSq would give NaN, so the
        // single point a is the answer.
        if (lengthSq == 0)
        {
            return copy(a);
        }

        // t is how far along the segment the point projects, as a fraction: a=(0,0,0), b=(2,0,0),
        // point=(1,5,0) gives t=0.5 and the result (1,0,0).
        double t = ((point.field_72450_a - a.field_72450_a) * dx + (point.field_72448_b - a.field_72448_b) * dy + (point.field_72449_c - a.field_72449_c) * dz) / lengthSq;
        // Clamping keeps the result on the segment: a point beyond b gives t above 1 and returns b
        // itself.
        t = Math.max(0, Math.min(1, t));

        return Vec3.func_72443_a(a.field_72450_a + dx * t, a.field_72448_b + dy * t, a.field_72449_c + dz * t);
    }

    /**
     * The box with a and b at opposite corners, in either order.
     */
    public static AxisAlignedBB aabb(Vec3 a, Vec3 b)
    {
        // Minimum and maximum per axis: (3,0,5) and (1,2,4) give the box from (1,0,4) to (3,2,5).
        return AxisAlignedBB.func_72330_a(Math.min(a.field_72450_a, b.field_72450_a), Math.min(a.field_72448_b, b.field_72448_b), Math.min(a.field_72449_c, b.field_72449_c), Math.max(a.field_72450_a, b.field_72450_a), Math.max(a.field_72448_b, b.field_72448_b), Math.max(a.field_72449_c, b.field_72449_c));
    }
}
