package com.selvivo.heroes.common.data.var;

import com.selvivo.heroes.FiskHeroes;

import cpw.mods.fml.relauncher.Side;

import net.minecraft.entity.Entity;

/**
 * A number var that renderers read eased between its value of the last tick and its current
 * one.
 */
public class DataVarInterp<T extends Number> extends DataVar<T>
{
    DataVarInterp(String name, Class<T> type, T defaultValue, Side... perms)
    {
        super(name, type, defaultValue, perms);
    }

    @Override
    public Update set(Entity entity, T value)
    {
        DataContainer container = DataContainer.get(entity);

        if (container != null)
        {
            // Must run before super.set, while the container still holds the old value; the syncer
            // keeps that value for interpolate to ease from. Without a container nothing is
            // recorded.
            container.syncer.onChange(this, container.get(this), entity.field_70170_p.func_82737_E());
        }

        return super.set(entity, value);
    }

    /**
     * On the client, the value eased by the part of the tick drawn so far; elsewhere, and for a
     * var that has not changed lately, the current value.
     */
    public T interpolate(Entity entity)
    {
        T value = get(entity);
        DataContainer container = DataContainer.get(entity);

        if (container != null && entity.field_70170_p.field_72995_K)
        {
            Object prev = container.syncer.getPrevValue(this, entity.field_70170_p.func_82737_E());

            if (prev != null)
            {
                double d = ((Number) prev).doubleValue();
                // Example: previous 0.5, current 1 and render tick 0.4 give 0.5 + 0.5 × 0.4 = 0.7.
                // cast turns the double back into T.
                return cast(d + (value.doubleValue() - d) * FiskHeroes.proxy.getRenderTick());
            }
        }

        return value;
    }
}
