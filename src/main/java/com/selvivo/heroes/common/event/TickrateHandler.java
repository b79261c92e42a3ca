package com.selvivo.heroes.common.event;

/**
 * The speed the game runs at, in ticks per second.
 */
public class TickrateHandler
{
    /**
     * At 20 ticks per second, one tick lasts 50 ms.
     */
    public static final float DEFAULT_TICKRATE = 20;

    /**
     * The client's tickrate; sounds are pitched by its ratio to the default.
     */
    public static float clientTickrate = DEFAULT_TICKRATE;
}
