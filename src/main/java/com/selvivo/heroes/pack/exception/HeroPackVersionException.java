package com.selvivo.heroes.pack.exception;

/**
 * A hero pack that this version of the mod can't load.
 */
public class HeroPackVersionException extends HeroPackException
{
    /**
     * The name the caller gives for the pack.
     */
    public final String name;

    public HeroPackVersionException(String message, String name)
    {
        super(message);
        this.name = name;
    }
}
