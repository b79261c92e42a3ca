package com.selvivo.heroes.client.pack.json.hero;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

/**
 * A renderer's textures by key.
 */
public class ResourceMap
{
    private final Map<String, ResourceLocation> resources = new HashMap<>();

    /**
     * Names the texture file, such as "domain:textures/models/item.png", for the key.
     */
    public void put(String key, String location)
    {
        // A later put for the same key replaces the earlier one. A location without "domain:"
        // takes ResourceLocation's default domain.
        resources.put(key, new ResourceLocation(location));
    }

    /**
     * The texture for the key, or null if the key names none.
     */
    public ResourceLocation getResource(Entity entity, ItemStack stack, String key)
    {
        // A null key gives null. Here the entity and stack don't change the result.
        return key == null ? null : resources.get(key);
    }

    /**
     * What gives out textures by key for an entity and the item it draws.
     */
    public interface Provider
    {
        ResourceLocation getResource(Entity entity, ItemStack stack, String key);
    }
}
