package com.selvivo.heroes.pack.exception;

/**
 * A hero pack that asks for a newer version of the mod than this one.
 */
public class HeroPackMinVersionException extends HeroPackVersionException
{
    /**
     * The version the pack asks for, kept as given; no comparison is made here.
     */
    public final String minVersion;

    public HeroPackMinVersionException(String message, String name, String minVersion)
    {
        super(message, name);
        this.minVersion = minVersion;
    }
}
