package com.selvivo.heroes.util.function;

/**
 * A predicate whose test may throw the checked exception E.
 */
@FunctionalInterface
public interface HandledPredicate<T, E extends Exception>
{
    /**
     * A thrown E ends the test with no boolean result.
     */
    boolean test(T t) throws E;
}
