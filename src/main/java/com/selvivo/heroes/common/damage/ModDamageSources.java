package com.selvivo.heroes.common.damage;

import java.util.function.Function;

import net.minecraft.entity.Entity;

/**
 * Builders of the mod's damage sources, each given the attacker.
 */
public class ModDamageSources
{
    /**
     * Energy shot from afar, so not a hit by the attacker's own hand.
     */
    public static final Function<Entity, EntityDamageSourceSH> ENERGY = entity -> new EntityDamageSourceSH("fiskheroes.energy", entity).getExtendedDamage().setIndirect();
}
