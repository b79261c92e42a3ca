/*
 * Gives a named damage source with no attacking entity a set of damage types and an indirect flag,
 * which DamageProfile.apply fills before the hit.
 */
package com.selvivo.heroes.common.damage;

import com.selvivo.heroes.common.damage.type.IExtendedDamage;

import net.minecraft.util.DamageSource;

/**
 * A damage source without an attacker that carries damage types.
 */
public class DamageSourceSH extends DamageSource implements IExtendedDamage<DamageSourceSH>
{
    /**
     * Built around this source, so its setters return the same source and a chain of calls ends on
     * it.
     */
    private final ExtendedDamage<DamageSourceSH> extendedDamage = new ExtendedDamage<>(this);

    public DamageSourceSH(String name)
    {
        super(name);
    }

    @Override
    public ExtendedDamage<DamageSourceSH> getExtendedDamage()
    {
        return extendedDamage;
    }
}
