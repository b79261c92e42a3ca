package com.selvivo.heroes.common.projectile;

/**
 * How a simulated projectile is drawn: a FiskTag laser drawn from the shooter's weapon, or one
 * drawn from where its ray starts.
 */
public enum ProjectileRenderType
{
    FISKTAG_LASER,
    FISKTAG_LASER_UNANCHORED;
}
