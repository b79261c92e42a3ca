package com.selvivo.heroes.client.pack.js.hero;

import com.selvivo.heroes.client.WingPair;
import com.selvivo.heroes.client.animation.fsk.IAnimation;

import java.io.IOException;
import java.util.function.BiConsumer;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.entity.Entity;

/**
 * An animation of a pair of wings, run with data values the script gives per entity.
 */
public class WingAnimationHolder extends ResourceHolder<IAnimation<WingPair>>
{
    /**
     * Null means the animation is primed with an empty data array.
     */
    BiConsumer<Entity, DataLoader> data;

    public WingAnimationHolder(String key)
    {
        super(key);
    }

    /**
     * Sets the function that loads the data values for an entity.
     */
    public WingAnimationHolder setData(BiConsumer<Entity, DataLoader> func)
    {
        // Passing null clears the function, and the animation then gets no values.
        data = func;
        return this;
    }

    /**
     * Hands the animation the entity's data values for the next apply.
     */
    WingAnimationHolder prime(Entity entity)
    {
        // The data function runs only when an animation is loaded.
        if (value != null)
        {
            value.prime(DataLoader.load(data, entity));
        }

        return this;
    }

    void apply(WingPair pair)
    {
        if (value != null)
        {
            value.apply(pair);
        }
    }

    @Override
    protected void load(IResourceManager manager) throws IOException
    {
        // Only the file's existence is checked. The animation stays unset, so prime and apply do
        // nothing.
        checkAnimation(manager, key);
    }
}
