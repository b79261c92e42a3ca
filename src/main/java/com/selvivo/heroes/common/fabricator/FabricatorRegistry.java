/*
 * Singleton registry that keeps each pack-loaded recipe in a BackupMap under its resource location
 * string. Creating the enum constant registers a loader for recipe objects with the pack engine.
 * inject copies a reload's recipes in, replacing any recipe under the same key, while reset and
 * restore pass straight to the BackupMap.
 */
package com.selvivo.heroes.common.fabricator;

import com.selvivo.heroes.common.BackupMap;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.selvivo.heroes.pack.HeroPackObjectLoader;
import com.selvivo.heroes.pack.IRestorableRegistry;
import com.selvivo.heroes.pack.ReloadContainer;

import java.util.Map;

import net.minecraft.util.ResourceLocation;

/**
 * The suit fabricator recipes of the loaded hero packs, each under the key "domain:path" of the
 * hero it prints.
 */
public enum FabricatorRegistry implements IRestorableRegistry
{
    INSTANCE;

    private final BackupMap<String, FabricatorRecipe> recipes = new BackupMap<>();

    FabricatorRegistry()
    {
        HeroPackEngine.registerLoader(new HeroPackObjectLoader<>(FabricatorRecipe.class, new FabricatorRecipe.Adapter(), "fabricator recipe", "fabricator", (byte) 3, pack -> pack.getObjects(FabricatorRecipe.class)));
    }

    /**
     * Null for a hero without a recipe.
     */
    public static FabricatorRecipe get(String heroKey)
    {
        // A null key gives null without touching the map.
        return heroKey != null ? INSTANCE.recipes.get(heroKey) : null;
    }

    @Override
    public void reset()
    {
        recipes.reset();
    }

    @Override
    public void restore()
    {
        recipes.restore();
    }

    @Override
    public void inject(ReloadContainer reload)
    {
        for (Map.Entry<ResourceLocation, FabricatorRecipe> e : reload.getObjects(FabricatorRecipe.class).entrySet())
        {
            recipes.put(e.getKey().toString(), e.getValue());
        }
    }
}
