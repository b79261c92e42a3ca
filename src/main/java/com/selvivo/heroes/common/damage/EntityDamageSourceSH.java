/*
 * Gives a damage source dealt by an entity a set of damage types and an indirect flag, so that
 * ModDamageSources.ENERGY builds one and marks it indirect in a single expression.
 */
package com.selvivo.heroes.common.damage;

import com.selvivo.heroes.common.damage.type.IExtendedDamage;

import net.minecraft.entity.Entity;
import net.minecraft.util.EntityDamageSource;

/**
 * A damage source dealt by an entity that carries damage types.
 */
public class EntityDamageSourceSH extends EntityDamageSource implements IExtendedDamage<EntityDamageSourceSH>
{
    /**
     * Wraps this source, so setters hand it back.
     */
    private final ExtendedDamage<EntityDamageSourceSH> extendedDamage = new ExtendedDamage<>(this);

    public EntityDamageSourceSH(String name, Entity entity)
    {
        super(name, entity);
    }

    @Override
    public ExtendedDamage<EntityDamageSourceSH> getExtendedDamage()
    {
        return extendedDamage;
    }
}
