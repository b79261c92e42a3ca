/*
 * A function taking three arguments of types A, B and C and returning an R.
 */
package com.selvivo.heroes.util.function;

@FunctionalInterface
public interface TriFunction<A, B, C, R>
{
    R apply(A a, B b, C c);
}
