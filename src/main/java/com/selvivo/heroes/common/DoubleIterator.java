package com.selvivo.heroes.common;

/**
 * Reads an array's values in order; past the end it gives 0, so short data leaves the rest at 0.
 */
public class DoubleIterator
{
    private final double[] values;
    private int index;

    private DoubleIterator(double[] values)
    {
        this.values = values;
    }

    public static DoubleIterator of(double[] values)
    {
        return new DoubleIterator(values);
    }

    public double next()
    {
        // The index stops at the end: {1, 2} gives 1, 2, 0, 0 and so on.
        return index < values.length ? values[index++] : 0;
    }
}
