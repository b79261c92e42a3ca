package com.selvivo.heroes.common.damage.type;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.util.DamageSource;

/**
 * A damage source that carries more than the engine's: its damage types, and whether it is
 * indirect, that is, not dealt by the attacker's own hand.
 */
public interface IExtendedDamage<T extends DamageSource & IExtendedDamage<T>>
{
    ExtendedDamage<T> getExtendedDamage();

    /**
     * Its setters return the source, so a source can be built in one expression.
     */
    class ExtendedDamage<T extends DamageSource & IExtendedDamage<T>>
    {
        private final T source;
        /**
         * Compared by identity, since DamageType has no equals; adding the same type twice keeps
         * one.
         */
        private final Set<DamageType> types = new LinkedHashSet<>();
        /**
         * Only ever set, never cleared, so once indirect a source stays indirect.
         */
        private boolean indirect;

        public ExtendedDamage(T source)
        {
            this.source = source;
        }

        public T setIndirect()
        {
            indirect = true;
            return source;
        }

        public boolean isIndirect()
        {
            return indirect;
        }

        public T addType(DamageType type)
        {
            types.add(type);
            return source;
        }

        public boolean hasType(DamageType type)
        {
            return types.contains(type);
        }
    }
}
