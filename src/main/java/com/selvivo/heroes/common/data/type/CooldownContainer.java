package com.selvivo.heroes.common.data.type;

import com.selvivo.heroes.common.data.var.DataVar;
import com.selvivo.heroes.common.data.var.Vars;

import net.minecraft.entity.Entity;

/**
 * The cooldowns an entity can be waiting on, each kept in a data var as the part of it still to
 * run, from 1 down to 0.
 */
public class CooldownContainer
{
    public enum Cooldown
    {
        SHIELD(Vars.SHIELD_COOLDOWN);

        private final DataVar<Float> var;

        private Cooldown(DataVar<Float> var)
        {
            this.var = var;
        }

        /**
         * The cooldown of that name, in any case, or null.
         */
        public static Cooldown find(String name)
        {
            for (Cooldown cooldown : values())
            {
                // equalsIgnoreCase is false for null, so find(null) gives null.
                if (cooldown.name().equalsIgnoreCase(name))
                {
                    return cooldown;
                }
            }

            return null;
        }

        public float getProgress(Entity entity)
        {
            // Read through the var, so an entity holding no data gives the var's default.
            return var.get(entity);
        }
    }
}
