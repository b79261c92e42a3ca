/*
 * Keeps the single registry of powers, keyed by the string form of their ids. Its constructor
 * registers an object loader that reads Power objects with Power.Adapter. inject copies a reload's
 * powers in, and reset and restore pass straight to the BackupMap.
 */
package com.selvivo.heroes.common.hero.power;

import com.selvivo.heroes.common.BackupMap;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.selvivo.heroes.pack.HeroPackObjectLoader;
import com.selvivo.heroes.pack.IRestorableRegistry;
import com.selvivo.heroes.pack.ReloadContainer;

/**
 * The powers of the loaded hero packs, by "<domain>:<path>".
 */
public class PowerRegistry implements IRestorableRegistry
{
    public static final PowerRegistry INSTANCE = new PowerRegistry();

    private final BackupMap<String, Power> powers = new BackupMap<>();

    private PowerRegistry()
    {
        HeroPackEngine.registerLoader(new HeroPackObjectLoader<>(Power.class, new Power.Adapter(), "power", "powers", (byte) 1, pack -> pack.getObjects(Power.class)));
    }

    public static Power get(String key)
    {
        // Returns null for an unknown key; Hero.getEnabledModifiers drops such powers.
        return INSTANCE.powers.get(key);
    }

    public static int size()
    {
        return INSTANCE.powers.size();
    }

    @Override
    public void reset()
    {
        powers.reset();
    }

    @Override
    public void restore()
    {
        powers.restore();
    }

    @Override
    public void inject(ReloadContainer reload)
    {
        // Ids are stored in their toString form, which get(String) must match.
        reload.getObjects(Power.class).forEach((id, power) -> powers.put(id.toString(), power));
    }
}
