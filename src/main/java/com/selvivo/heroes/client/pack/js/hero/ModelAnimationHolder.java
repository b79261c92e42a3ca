package com.selvivo.heroes.client.pack.js.hero;

import com.selvivo.heroes.client.animation.fsk.IAnimation;
import com.selvivo.heroes.client.pack.json.model.TblModelBase;

import java.io.IOException;
import java.util.function.BiConsumer;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.entity.Entity;

/**
 * An animation bound to a model, posing its cubes with data values the script gives per entity.
 */
public class ModelAnimationHolder extends ResourceHolder<IAnimation<TblModelBase>>
{
    /**
     * Null means the animation is primed with an empty data array.
     */
    BiConsumer<Entity, DataLoader> data;

    public ModelAnimationHolder(String key)
    {
        super(key);
    }

    /**
     * Hands the animation the entity's data values for the next apply.
     */
    ModelAnimationHolder prime(Entity entity)
    {
        // While the animation is unset, the data function isn't called at all.
        if (value != null)
        {
            value.prime(DataLoader.load(data, entity));
        }

        return this;
    }

    /**
     * Does nothing while the animation is unset.
     */
    void apply(TblModelBase model)
    {
        if (value != null)
        {
            value.apply(model);
        }
    }

    /**
     * Binds the loaded animation to the model it poses.
     */
    void setup(TblModelBase model)
    {
        // Skipped while the animation is unset.
        if (value != null)
        {
            value.setup(model);
        }
    }

    @Override
    protected void load(IResourceManager manager) throws IOException
    {
        // Only checks that the .anim file exists; value stays null.
        checkAnimation(manager, key);
    }
}
