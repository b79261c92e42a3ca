package com.selvivo.heroes.client.render.hero;

import com.selvivo.heroes.common.hero.HeroIteration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;

/**
 * Draws the suit of a hero iteration on the entities wearing it. Each iteration has at most one
 * renderer.
 */
public class HeroRenderer
{
    private static final Map<HeroIteration, HeroRenderer> REGISTRY = new HashMap<>();

    public static void register(HeroIteration iter, HeroRenderer renderer)
    {
        // Registering again for the same iteration replaces the earlier renderer.
        REGISTRY.put(iter, renderer);
    }

    /**
     * The renderer of the iteration the entity wears, or null if it has none.
     */
    public static HeroRenderer get(HeroIteration iter, Entity entity)
    {
        // A null iteration gives null without touching the registry.
        return iter == null ? null : REGISTRY.get(iter);
    }
}
