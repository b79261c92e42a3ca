package com.selvivo.heroes.pack;

import com.selvivo.heroes.common.hero.Hero;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/**
 * Everything one reload reads from the packs, kept apart from the loaded state until the reload
 * has succeeded.
 */
public class ReloadContainer implements IHeroPack
{
    public final Map<String, PackReference> packs = new LinkedHashMap<>();
    public final Map<String, PackSounds> sounds = new LinkedHashMap<>();

    /**
     * Declared before heroes, whose initializer calls getObjects. Field initializers run in order,
     * so this map would still be null there if it were moved below.
     */
    private final Map<Class<?>, Map<ResourceLocation, ?>> objects = new HashMap<>();

    /**
     * The heroes read, which are the container's objects of type Hero.
     */
    public final Map<ResourceLocation, Hero> heroes = getObjects(Hero.class);

    @Override
    @SuppressWarnings("unchecked")
    public <T> Map<ResourceLocation, T> getObjects(Class<T> type)
    {
        return (Map<ResourceLocation, T>) objects.computeIfAbsent(type, t -> new LinkedHashMap<>());
    }

    /**
     * Takes in a loaded pack's objects, sounds and reference.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void inject(HeroPack pack)
    {
        // An id already present from an earlier pack is replaced. The raw cast bridges the
        // mismatched wildcard types.
        pack.objects.forEach((type, map) -> ((Map) getObjects(type)).putAll(map));

        if (pack.sounds != null)
        {
            // Keyed by domain, so a later pack with the same domain replaces the earlier one's
            // sounds and reference.
            sounds.put(pack.getDomain(), pack.sounds);
        }

        packs.put(pack.getDomain(), pack.getReference());
    }
}
