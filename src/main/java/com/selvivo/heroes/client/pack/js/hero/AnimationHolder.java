package com.selvivo.heroes.client.pack.js.hero;

import com.selvivo.heroes.client.animation.fsk.BodyAnimation;

import java.io.IOException;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.entity.Entity;

/**
 * An animation of the player's body, run with data values the script gives per entity.
 */
public class AnimationHolder extends ResourceHolder<BodyAnimation>
{
    /**
     * Among the animations of one frame, those of lower priority run first, so those of higher
     * priority have the last word.
     */
    public int priority;

    /**
     * Null means always active.
     */
    Predicate<Entity> predicate;
    /**
     * Given the entity and a loader to fill; may be null, and is read each time getData runs.
     */
    BiConsumer<Entity, DataLoader> data;
    /**
     * How many animation events use this animation.
     */
    int dependants;

    public AnimationHolder(String key)
    {
        super(key);
    }

    /**
     * Sets the function that loads the data values for an entity.
     */
    public AnimationHolder setData(BiConsumer<Entity, DataLoader> func)
    {
        // Returns this so a script can chain setData and setCondition.
        data = func;
        return this;
    }

    /**
     * Sets when the animation runs for an entity.
     */
    public AnimationHolder setCondition(Predicate<Entity> predicate)
    {
        this.predicate = predicate;
        return this;
    }

    /**
     * The data values for the entity; none without a data function.
     */
    float[] getData(Entity entity)
    {
        return DataLoader.load(data, entity);
    }

    @Override
    protected void load(IResourceManager manager) throws IOException
    {
        checkAnimation(manager, key);
    }
}
