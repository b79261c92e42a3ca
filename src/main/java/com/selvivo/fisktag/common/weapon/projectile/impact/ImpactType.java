package com.selvivo.fisktag.common.weapon.projectile.impact;

import java.util.function.Supplier;

/**
 * Constant names are matched exactly against the JSON "type" string of an impact through
 * valueOf.
 */
public enum ImpactType
{
    /**
     * Renaming a constant breaks every hero pack JSON that names it.
     */
    NORMAL(ImpactNormal::new),
    EXPLOSION(ImpactExplosion::new),
    ARC(ImpactArc::new);

    /**
     * Each get() builds a new impact, so parsed options are never shared between projectiles.
     */
    public final Supplier<Impact> impact;

    private ImpactType(Supplier<Impact> impact)
    {
        this.impact = impact;
    }
}
