/* Stand-in for the engine's math helper: the engine can't be had here. */
package net.minecraft.util;

public class MathHelper
{
    /**
     * Exact Math.sin here, and Math.cos below; the engine's versions read a 65536-entry lookup
     * table, so their results are coarser.
     */
    public static float func_76126_a(float f)
    {
        return (float) Math.sin(f);
    }

    public static float func_76134_b(float f)
    {
        return (float) Math.cos(f);
    }

    public static float func_76129_c(float f)
    {
        return (float) Math.sqrt(f);
    }

    public static float func_76133_a(double d)
    {
        return (float) Math.sqrt(d);
    }

    public static int func_76141_d(float f)
    {
        return (int) Math.floor(f);
    }

    public static int func_76128_c(double d)
    {
        return (int) Math.floor(d);
    }

    public static int func_76123_f(float f)
    {
        return (int) Math.ceil(f);
    }

    public static int func_76143_f(double d)
    {
        return (int) Math.ceil(d);
    }

    public static int func_76125_a(int value, int min, int max)
    {
        return value < min ? min : value > max ? max : value;
    }

    public static float func_76131_a(float value, float min, float max)
    {
        return value < min ? min : value > max ? max : value;
    }

    public static float func_76142_g(float angle)
    {
        angle %= 360.0F;
        return angle >= 180.0F ? angle - 360.0F : angle < -180.0F ? angle + 360.0F : angle;
    }
}
