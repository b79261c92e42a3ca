/*
 * Immutable 3D vector for scripts. Each operation builds a new vector through wrap and leaves this
 * one unchanged; ZERO is a shared origin.
 */
package com.selvivo.heroes.pack.accessor;

import com.selvivo.heroes.mapper.Accessor;

@Accessor
public class JSVector3
{
    public static final JSVector3 ZERO = new JSVector3(0, 0, 0);

    private final double x;
    private final double y;
    private final double z;

    private JSVector3(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static JSVector3 wrap(double x, double y, double z)
    {
        return new JSVector3(x, y, z);
    }

    @Accessor.Desc("Gets the x-component of this vector.")
    public double x()
    {
        return x;
    }

    @Accessor.Desc("Gets the y-component of this vector.")
    public double y()
    {
        return y;
    }

    @Accessor.Desc("Gets the z-component of this vector.")
    public double z()
    {
        return z;
    }

    @Accessor.ParamNames("other")
    @Accessor.ParamDescs("The vector to add")
    @Accessor.Desc("Gets the sum of this vector and another.")
    public JSVector3 add(JSVector3 other)
    {
        // other must be non-null, or a NullPointerException is thrown.
        return wrap(x + other.x, y + other.y, z + other.z);
    }

    @Accessor.ParamNames("factor")
    @Accessor.ParamDescs("The factor to multiply by")
    @Accessor.Desc("Gets this vector multiplied by a number.")
    public JSVector3 multiply(double factor)
    {
        return wrap(x * factor, y * factor, z * factor);
    }

    @Accessor.Desc("Gets the length of this vector.")
    public double length()
    {
        // Euclidean length: (3, 4, 0) gives sqrt(9 + 16 + 0) = 5.
        return Math.sqrt(x * x + y * y + z * z);
    }

    @Accessor.ParamNames("other")
    @Accessor.ParamDescs("The other point")
    @Accessor.Desc("Gets the distance between this point and another.")
    public double distanceTo(JSVector3 other)
    {
        // Subtracts by adding the other vector scaled by -1, then takes the length. From (1, 2, 2)
        // to ZERO this gives sqrt(1 + 4 + 4) = 3.
        return add(other.multiply(-1)).length();
    }

    @Override
    public String toString()
    {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
