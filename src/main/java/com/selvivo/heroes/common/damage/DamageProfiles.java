package com.selvivo.heroes.common.damage;

/**
 * The mod's built-in damage profiles.
 */
public class DamageProfiles
{
    /**
     * A FiskTag laser hitting anything but a player: plain damage of the amount each hit gives.
     */
    public static final DamageProfile LASER_BOLT_FT = new DamageProfile(0);
}
