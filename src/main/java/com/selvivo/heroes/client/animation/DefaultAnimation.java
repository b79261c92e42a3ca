package com.selvivo.heroes.client.animation;

/**
 * How the player holds an animated item.
 */
public enum DefaultAnimation
{
    /**
     * The item poses the player itself.
     */
    CUSTOM_WEAPON
}
