package com.selvivo.heroes.common.damage.type;

import com.google.common.collect.ForwardingMap;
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

    /**
     * Keyed by ResourceLocation.toString(), that is "domain:path", which is the form get expects.
     */
    private final BackupMap<String, DamageType> types = new BackupMap<>();

    DamageTypeRegistry()
    {
        HeroPackEngine.registerLoader(new HeroPackObjectLoader<>(DamageType.class, new DamageType.Adapter(), "damage type", "damage_types", (byte) 2, pack -> new ForwardingMap<ResourceLocation, DamageType>()
        {
            @Override
            protected Map<ResourceLocation, DamageType> delegate()
            {
                return pack.getObjects(DamageType.class);
            }

            /**
             * A type read is registered at once, so the objects read after it in the same reload
             * (damage profiles) find it; restore still drops it with a failed reload.
             */
            @Override
            public DamageType put(ResourceLocation id, DamageType type)
            {
                type.register(id);
                types.put(id.toString(), type);
                return super.put(id, type);
            }
        }));
    }

    /**
     * Null for a null or unknown key.
     */
    public static DamageType get(String key)
    {
        // Keeps null out of the lookup, so a source or profile without a key simply finds nothing.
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
        // Only the types of the packs that loaded stay.
        types.clear();

        for (Map.Entry<ResourceLocation, DamageType> e : reload.getObjects(DamageType.class).entrySet())
        {
            // Registering again only sets the key from the same id, so types that already went
            // through put end up unchanged.
            e.getValue().register(e.getKey());
            types.put(e.getKey().toString(), e.getValue());
        }
    }
}
