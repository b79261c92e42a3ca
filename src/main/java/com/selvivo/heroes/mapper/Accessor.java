package com.selvivo.heroes.mapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class whose public members hero pack scripts may use; the nested annotations describe
 * those members for the scripting documentation. value is the documentation section.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Accessor
{
    /**
     * An empty string is the default when no section is given.
     */
    String value() default "";

    /**
     * Nested annotation types are implicitly public and static, so they are used as Accessor.Desc
     * and so on. RUNTIME lets reflection read them.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Desc
    {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface ParamNames
    {
        String[] value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface ParamDescs
    {
        String[] value();
    }

    /**
     * Left out of the documentation.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Hide
    {
    }

    /**
     * The documented type has a default value scripts get when they give none.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface HasDefaultValue
    {
    }
}
