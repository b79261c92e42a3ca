package com.selvivo.fisktag.common.weapon;

/**
 * How a weapon is held. Constant names are matched exactly against the JSON "holdingPose" string
 * through valueOf.
 */
public enum HoldingPose
{
    /**
     * One hand, in the default pose.
     */
    SINGLE,
    /**
     * Both hands on one weapon.
     */
    DOUBLE,
    /**
     * One weapon in each hand, firing them in turn.
     */
    DUAL;
}
