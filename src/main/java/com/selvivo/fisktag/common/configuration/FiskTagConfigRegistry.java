package com.selvivo.fisktag.common.configuration;

import com.selvivo.heroes.common.BackupMap;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.selvivo.heroes.pack.IRestorableRegistry;
import com.selvivo.heroes.pack.ReloadContainer;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

/**
 * The FiskTag configurations of the loaded hero packs, by their id "domain:path".
 */
public enum FiskTagConfigRegistry implements IRestorableRegistry
{
    INSTANCE;

    private final BackupMap<String, FiskTagConfig> configs = new BackupMap<>();

    /**
     * Null for a null or unknown key.
     */
    public static FiskTagConfig get(String key)
    {
        return key != null ? INSTANCE.configs.get(key) : null;
    }

    public static Set<String> keys()
    {
        // Callers cannot add or remove keys through the returned set.
        return Collections.unmodifiableSet(INSTANCE.configs.keySet());
    }

    @Override
    public void reset()
    {
        configs.reset();
    }

    @Override
    public void restore()
    {
        configs.restore();
    }

    /**
     * Registering a configuration looks up its weapons, so FiskTagWeaponRegistry must be injected
     * first, as HeroPackLoader does.
     */
    @Override
    public void inject(ReloadContainer reload)
    {
        for (Map.Entry<ResourceLocation, FiskTagConfig> e : reload.getObjects(FiskTagConfig.class).entrySet())
        {
            // Registration runs before the put. If register throws, this configuration and every
            // one after it in the loop are left out.
            e.getValue().register(e.getKey());
            configs.put(e.getKey().toString(), e.getValue());
        }

        // The count and the list cover the whole map, not only this reload.
        HeroPackEngine.LOGGER.info("Registered {} FiskTag configuration(s): {}", configs.size(), String.join(", ", configs.keySet()));
    }
}
