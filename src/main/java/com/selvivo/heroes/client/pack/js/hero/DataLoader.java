package com.selvivo.heroes.client.pack.js.hero;

import java.util.Arrays;

/**
 * Collects the data values a script hands an animation for one run, by index.
 */
public class DataLoader
{
    private float[] data = new float[0];

    /**
     * Sets the value at the index; indices skipped over hold 0.
     */
    public void load(int index, double value)
    {
        if (index >= data.length)
        {
            data = Arrays.copyOf(data, index + 1);
        }

        data[index] = (float) value;
    }

    /**
     * Adds the value after the last one set.
     */
    public void load(double value)
    {
        load(data.length, value);
    }

    float[] toArray()
    {
        return data;
    }
}
