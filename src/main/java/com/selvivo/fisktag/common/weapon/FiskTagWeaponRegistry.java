/*
 * Keeps the weapons of the current hero packs in a BackupMap keyed by the string form of each
 * ResourceLocation. reset and restore hand straight on to that map, inject fills it from a reload,
 * and get and weapons read it.
 */
package com.selvivo.fisktag.common.weapon;

import com.selvivo.heroes.common.BackupMap;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.selvivo.heroes.pack.IRestorableRegistry;
import com.selvivo.heroes.pack.ReloadContainer;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/**
 * The FiskTag weapons of the loaded hero packs, by their name "domain:path".
 */
public enum FiskTagWeaponRegistry implements IRestorableRegistry
{
    INSTANCE;

    private final BackupMap<String, FiskTagWeapon> weapons = new BackupMap<>();

    /**
     * Null for a null or unknown key.
     */
    public static FiskTagWeapon get(String key)
    {
        return key != null ? INSTANCE.weapons.get(key) : null;
    }

    public static Collection<FiskTagWeapon> weapons()
    {
        // The view is read-only, so callers cannot add or remove weapons through it.
        return Collections.unmodifiableCollection(INSTANCE.weapons.values());
    }

    @Override
    public void reset()
    {
        weapons.reset();
    }

    @Override
    public void restore()
    {
        weapons.restore();
    }

    @Override
    public void inject(ReloadContainer reload)
    {
        for (Map.Entry<ResourceLocation, FiskTagWeapon> e : reload.getObjects(FiskTagWeapon.class).entrySet())
        {
            // Each weapon gets its own id through register before it is stored under that id as a
            // string.
            e.getValue().register(e.getKey());
            // A key already in the map is replaced by the newer weapon.
            weapons.put(e.getKey().toString(), e.getValue());
        }

        // Logs the size and keys of the whole map, not only the weapons this call added.
        HeroPackEngine.LOGGER.info("Registered {} FiskTag weapon(s): {}", weapons.size(), String.join(", ", weapons.keySet()));
    }
}
