/*
 * Runs one of two actions depending on a condition the implementation decides, and can produce an
 * Optional from a supplier.
 */
package com.selvivo.heroes.util.function;

import com.google.common.util.concurrent.Runnables;

import java.util.Optional;
import java.util.function.Supplier;

public interface Conditional
{
    void ifPresent(Runnable present, Runnable absent);

    /**
     * Uses a no-op for the absent case.
     */
    default void ifPresent(Runnable action)
    {
        ifPresent(action, Runnables.doNothing());
    }

    <T> Optional<T> get(Supplier<T> supplier);
}
