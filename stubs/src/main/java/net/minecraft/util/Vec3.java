/* Stand-in for the engine's 3D vector: the engine can't be had here. */
package net.minecraft.util;

public class Vec3
{
    public double field_72450_a;
    public double field_72448_b;
    public double field_72449_c;

    protected Vec3(double x, double y, double z)
    {
        field_72450_a = x;
        field_72448_b = y;
        field_72449_c = z;
    }

    public static Vec3 func_72443_a(double x, double y, double z)
    {
        return new Vec3(x, y, z);
    }

    /** The vector from this one to the given one (other minus this). */
    public Vec3 func_72444_a(Vec3 other)
    {
        return new Vec3(other.field_72450_a - field_72450_a, other.field_72448_b - field_72448_b, other.field_72449_c - field_72449_c);
    }

    public Vec3 func_72432_b()
    {
        double length = func_72433_c();
        return length < 1.0E-4D ? new Vec3(0, 0, 0) : new Vec3(field_72450_a / length, field_72448_b / length, field_72449_c / length);
    }

    public Vec3 func_72441_c(double x, double y, double z)
    {
        return new Vec3(field_72450_a + x, field_72448_b + y, field_72449_c + z);
    }

    public double func_72438_d(Vec3 other)
    {
        return Math.sqrt(func_72436_e(other));
    }

    public double func_72436_e(Vec3 other)
    {
        return func_72445_d(other.field_72450_a, other.field_72448_b, other.field_72449_c);
    }

    public double func_72445_d(double x, double y, double z)
    {
        double dx = x - field_72450_a;
        double dy = y - field_72448_b;
        double dz = z - field_72449_c;
        return dx * dx + dy * dy + dz * dz;
    }

    public double func_72433_c()
    {
        return Math.sqrt(field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c);
    }

    /** Rotates this vector in place about the X axis. */
    public void func_72440_a(float angle)
    {
        // Exact Math.cos and Math.sin here; the engine's rotations use its table-based sine and
        // cosine, so results differ slightly.
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double y = field_72448_b * cos + field_72449_c * sin;
        double z = field_72449_c * cos - field_72448_b * sin;
        field_72448_b = y;
        field_72449_c = z;
    }

    /** Rotates this vector in place about the Y axis. */
    public void func_72442_b(float angle)
    {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double x = field_72450_a * cos + field_72449_c * sin;
        double z = field_72449_c * cos - field_72450_a * sin;
        field_72450_a = x;
        field_72449_c = z;
    }

    @Override
    public String toString()
    {
        return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")";
    }
}
