package com.selvivo.heroes.common.event;

/**
 * Client input state shared with the key bindings.
 */
public class ClientInputHandler
{
    /**
     * While true, the mod's key bindings report no presses; presses made meanwhile are dropped.
     */
    public static boolean blockKeyPresses;
}
