/* Stand-in for the engine's axis-aligned box: the engine can't be had here. */
package net.minecraft.util;

public class AxisAlignedBB
{
    public double field_72340_a;
    public double field_72338_b;
    public double field_72339_c;
    public double field_72336_d;
    public double field_72337_e;
    public double field_72334_f;

    protected AxisAlignedBB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ)
    {
        field_72340_a = minX;
        field_72338_b = minY;
        field_72339_c = minZ;
        field_72336_d = maxX;
        field_72337_e = maxY;
        field_72334_f = maxZ;
    }

    public static AxisAlignedBB func_72330_a(double minX, double minY, double minZ, double maxX, double maxY, double maxZ)
    {
        return new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /** Sets all six bounds; returns this box. */
    public AxisAlignedBB func_72324_b(double minX, double minY, double minZ, double maxX, double maxY, double maxZ)
    {
        field_72340_a = minX;
        field_72338_b = minY;
        field_72339_c = minZ;
        field_72336_d = maxX;
        field_72337_e = maxY;
        field_72334_f = maxZ;
        return this;
    }

    /** A new box stretched towards the given offset on each axis. */
    public AxisAlignedBB func_72321_a(double x, double y, double z)
    {
        return new AxisAlignedBB(field_72340_a + Math.min(x, 0), field_72338_b + Math.min(y, 0), field_72339_c + Math.min(z, 0), field_72336_d + Math.max(x, 0), field_72337_e + Math.max(y, 0), field_72334_f + Math.max(z, 0));
    }

    /** A new box grown by the given amounts on both sides of each axis. */
    public AxisAlignedBB func_72314_b(double x, double y, double z)
    {
        return new AxisAlignedBB(field_72340_a - x, field_72338_b - y, field_72339_c - z, field_72336_d + x, field_72337_e + y, field_72334_f + z);
    }

    /** Moves this box in place; returns this box. */
    public AxisAlignedBB func_72317_d(double x, double y, double z)
    {
        field_72340_a += x;
        field_72338_b += y;
        field_72339_c += z;
        field_72336_d += x;
        field_72337_e += y;
        field_72334_f += z;
        return this;
    }

    public boolean func_72326_a(AxisAlignedBB other)
    {
        return other.field_72336_d > field_72340_a && other.field_72340_a < field_72336_d && other.field_72337_e > field_72338_b && other.field_72338_b < field_72337_e && other.field_72334_f > field_72339_c && other.field_72339_c < field_72334_f;
    }

    public boolean func_72318_a(Vec3 vec)
    {
        return vec.field_72450_a > field_72340_a && vec.field_72450_a < field_72336_d && vec.field_72448_b > field_72338_b && vec.field_72448_b < field_72337_e && vec.field_72449_c > field_72339_c && vec.field_72449_c < field_72334_f;
    }

    /**
     * The first point where the segment from start to end enters this box, with the side it
     * enters through (0 down, 1 up, 2 north, 3 south, 4 west, 5 east), or null if it misses.
     */
    public MovingObjectPosition func_72327_a(Vec3 start, Vec3 end)
    {
        double[] min = {field_72340_a, field_72338_b, field_72339_c};
        double[] max = {field_72336_d, field_72337_e, field_72334_f};
        double[] s = {start.field_72450_a, start.field_72448_b, start.field_72449_c};
        double[] d = {end.field_72450_a - s[0], end.field_72448_b - s[1], end.field_72449_c - s[2]};
        int[][] sides = {{4, 5}, {0, 1}, {2, 3}};
        Vec3 best = null;
        int bestSide = -1;
        double bestT = Double.MAX_VALUE;

        for (int axis = 0; axis < 3; ++axis)
        {
            if (d[axis] * d[axis] < 1.0E-7D)
            {
                continue;
            }

            for (int face = 0; face < 2; ++face)
            {
                double t = ((face == 0 ? min[axis] : max[axis]) - s[axis]) / d[axis];

                if (t < 0 || t > 1 || t >= bestT)
                {
                    continue;
                }

                double[] p = {s[0] + d[0] * t, s[1] + d[1] * t, s[2] + d[2] * t};
                boolean inside = true;

                for (int other = 0; other < 3; ++other)
                {
                    if (other != axis && (p[other] < min[other] || p[other] > max[other]))
                    {
                        inside = false;
                    }
                }

                if (inside)
                {
                    bestT = t;
                    best = Vec3.func_72443_a(p[0], p[1], p[2]);
                    bestSide = sides[axis][face];
                }
            }
        }

        return best == null ? null : new MovingObjectPosition(0, 0, 0, bestSide, best);
    }

    @Override
    public String toString()
    {
        return "box[" + field_72340_a + ", " + field_72338_b + ", " + field_72339_c + " -> " + field_72336_d + ", " + field_72337_e + ", " + field_72334_f + "]";
    }
}
