package com.selvivo.heroes.client.pack.js.hero;

import java.util.Arrays;
import java.util.function.BiConsumer;

import net.minecraft.entity.Entity;

/**
 * Collects the data values a script hands an animation for one run, by index.
 */
public class DataLoader
{
    /**
     * Starts empty, so a function that loads nothing gives a zero-length array, never null.
     */
    private float[] data = new float[0];

    /**
     * Sets the value at the index; indices skipped over hold 0.
     */
    public void load(int index, double value)
    {
        // A negative index skips the growth and then throws on the write below.
        if (index >= data.length)
        {
            // Grows just enough to hold the index: loading index 3 into an empty array gives
            // length 4, with indices 0 to 2 at 0.
            data = Arrays.copyOf(data, index + 1);
        }

        data[index] = (float) value;
    }

    /**
     * Adds the value after the last one set.
     */
    public void load(double value)
    {
        // Appends: after load(5, v), the next value goes to index 6.
        load(data.length, value);
    }

    /**
     * The data values the function loads for the entity; none without a function.
     */
    static float[] load(BiConsumer<Entity, DataLoader> func, Entity entity)
    {
        // A fresh loader on each call, so no values carry over between entities or runs.
        DataLoader loader = new DataLoader();

        if (func != null)
        {
            func.accept(entity, loader);
        }

        return loader.data;
    }
}
