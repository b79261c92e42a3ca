package com.selvivo.heroes.client.pack.js.hero;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.entity.Entity;

/**
 * A set of animations, one of which is picked at random, each as often as its weight.
 */
public class AnimationEventHolder extends InitializableResource
{
    final Map<AnimationHolder, Integer> animations = new LinkedHashMap<>();

    /**
     * Adds the animation with the weight, or adds to its weight if it is already there. Can only be
     * invoked during the init() phase.
     */
    public AnimationEventHolder add(AnimationHolder anim, int weight)
    {
        assertInit("add");

        if (!animations.containsKey(anim))
        {
            // Counted only the first time, so dependants counts events rather than adds, matching
            // the one decrement per animation in unbind.
            ++anim.dependants;
        }

        // Weights add up: adding 2 and then 3 gives 5.
        animations.merge(anim, weight, Integer::sum);

        return this;
    }

    /**
     * One of the animations by weight, drawn with the entity's random; null if there are none.
     */
    AnimationHolder getRandom(Entity entity)
    {
        int total = animations.values().stream().mapToInt(Integer::intValue).sum();

        // Empty, or weights summing to zero or less, give null, since nextInt needs a positive
        // bound.
        if (total <= 0)
        {
            return null;
        }

        int i = entity.field_70146_Z.nextInt(total);

        for (Map.Entry<AnimationHolder, Integer> e : animations.entrySet())
        {
            // Weights are taken off in insertion order; with weights 1 and 3, a draw of 0 picks
            // the first and 1 to 3 the second.
            if ((i -= e.getValue()) < 0)
            {
                return e.getKey();
            }
        }

        return null;
    }

    /**
     * Lets go of the animations; each one no other event uses any more is handed to unbinder.
     */
    void unbind(Consumer<AnimationHolder> unbinder)
    {
        for (AnimationHolder anim : animations.keySet())
        {
            if (--anim.dependants <= 0)
            {
                unbinder.accept(anim);
            }
        }

        // Cleared afterwards so a second unbind cannot count the animations down again.
        animations.clear();
    }
}
