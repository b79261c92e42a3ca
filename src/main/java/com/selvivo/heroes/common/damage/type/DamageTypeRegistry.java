package com.selvivo.heroes.common.damage.type;

import com.selvivo.heroes.common.BackupMap;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.selvivo.heroes.pack.HeroPackObjectLoader;
import com.selvivo.heroes.pack.IRestorableRegistry;
import com.selvivo.heroes.pack.ReloadContainer;

import java.util.Map;

import net.minecraft.util.ResourceLocation;

/**
 * The damage types of the loaded hero packs, by their key "domain:path".
 */
public enum DamageTypeRegistry implements IRestorableRegistry
{
    INSTANCE;

    private final BackupMap<String, DamageType> types = new BackupMap<>();

    DamageTypeRegistry()
    {
        HeroPackEngine.registerLoader(new HeroPackObjectLoader<>(DamageType.class, new DamageType.Adapter(), "damage type", "damage_types", (byte) 2, pack -> pack.getObjects(DamageType.class)));
    }

    /**
     * Null for a null or unknown key.
     */
    public static DamageType get(String key)
    {
        return key != null ? INSTANCE.types.get(key) : null;
    }

    @Override
    public void reset()
    {
        types.reset();
    }

    @Override
    public void restore()
    {
        types.restore();
    }

    @Override
    public void inject(ReloadContainer reload)
    {
        for (Map.Entry<ResourceLocation, DamageType> e : reload.getObjects(DamageType.class).entrySet())
        {
            e.getValue().register(e.getKey());
            types.put(e.getKey().toString(), e.getValue());
        }
    }
}
