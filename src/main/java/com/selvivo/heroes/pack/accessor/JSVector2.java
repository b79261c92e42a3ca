/*
 * Immutable 2D vector for scripts. wrap always makes a new instance, and toString prints wrap(1,
 * 2.5) as "(1.0, 2.5)".
 */
package com.selvivo.heroes.pack.accessor;

import com.selvivo.heroes.mapper.Accessor;

@Accessor
public class JSVector2
{
    public static final JSVector2 ZERO = new JSVector2(0, 0);

    private final double x;
    private final double y;

    private JSVector2(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public static JSVector2 wrap(double x, double y)
    {
        return new JSVector2(x, y);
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

    @Override
    public String toString()
    {
        return "(" + x + ", " + y + ")";
    }
}
