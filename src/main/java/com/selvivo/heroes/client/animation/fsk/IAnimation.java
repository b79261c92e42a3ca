package com.selvivo.heroes.client.animation.fsk;

import java.util.function.BiConsumer;

/**
 * A scripted animation over a target of type T. The script reads numbered input variables and
 * data values, and either poses the target or writes named channels (such as "rotate" with its
 * values) to its listeners.
 */
public interface IAnimation<T>
{
    /**
     * Each listener gets a channel's name and its values as the data run writes them.
     */
    void addListener(BiConsumer<String, double[]> listener);

    /**
     * Names the input variables; the name at index i is the variable set(i, ...) writes.
     */
    void init(String[] varNames);

    /**
     * Prepares the script to run, with its set-up context or null for none.
     */
    void setup(Object context);

    /**
     * index follows the order of the names passed to init.
     */
    void set(int index, double value);

    /**
     * Supplies the data values for the next run.
     */
    void prime(float[] data);

    /**
     * Runs the script, posing the target.
     */
    void apply(T target);

    /**
     * The script run that writes its channels to the listeners instead of posing a target.
     */
    Runnable acceptData();
}
