package com.selvivo.heroes.util.function;

/**
 * A consumer whose action may throw the checked exception E.
 */
@FunctionalInterface
public interface HandledConsumer<T, E extends Exception>
{
    /**
     * E is thrown as declared; nothing here wraps or catches it.
     */
    void accept(T t) throws E;
}
