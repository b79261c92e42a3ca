package com.selvivo.heroes.util.function;

/**
 * A runnable whose action may throw the checked exception E.
 */
@FunctionalInterface
public interface HandledRunnable<E extends Exception>
{
    /**
     * Declares E, so lambdas that call throwing methods need no try block.
     */
    void run() throws E;
}
