/*
 * Keeps the loaded heroes in a BackupMap keyed by string, and registers the hero loader with
 * HeroPackEngine when it is built. Suppliers must be added with registerSupplier before
 * reloadNatives runs to be read at all. reloadNatives builds each supplier's pack and puts its
 * heroes into the ReloadContainer, inject copies them into the map, and both inject and restore
 * then refill the suppliers' static Hero fields from the map.
 */
package com.selvivo.heroes.common.hero;

import com.selvivo.heroes.common.BackupMap;
import com.selvivo.heroes.pack.HeroPack;
import com.selvivo.heroes.pack.HeroPackDomainFilter;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.selvivo.heroes.pack.HeroPackHeroLoader;
import com.selvivo.heroes.pack.IRestorableRegistry;
import com.selvivo.heroes.pack.ReloadContainer;
import com.selvivo.heroes.pack.exception.HeroPackException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The heroes of the loaded hero packs, by key. Mods add native packs by registering a class
 * marked with @HeroSupplier: its pack is read from the mod's own jar (or classes folder) at every
 * reload, and its public static Hero fields get the pack's heroes of the same names.
 */
public class HeroRegistry implements IRestorableRegistry
{
    private final BackupMap<String, Hero> heroes = new BackupMap<>();
    private final List<Class<?>> suppliers = new ArrayList<>();

    HeroRegistry()
    {
        HeroPackEngine.registerLoader(new HeroPackHeroLoader());
    }

    public void registerSupplier(Class<?> supplier)
    {
        // Checked here so that reloadNatives and fillSuppliers can read the annotation without a
        // null check.
        if (supplier.getAnnotation(HeroSupplier.class) == null)
        {
            throw new IllegalArgumentException(supplier + " is not a @HeroSupplier");
        }

        suppliers.add(supplier);
    }

    /**
     * Reads the native packs into reload; returns how many loaded.
     */
    public int reloadNatives(ReloadContainer reload) throws HeroPackException
    {
        int count = 0;

        // Suppliers are read in the order they were registered.
        for (Class<?> supplier : suppliers)
        {
            HeroSupplier info = supplier.getAnnotation(HeroSupplier.class);

            try
            {
                // The pack's source is the jar or classes folder the supplier class was loaded
                // from; toURI turns the location URL into a path the File constructor accepts.
                File source = new File(supplier.getProtectionDomain().getCodeSource().getLocation().toURI());
                // The packClass must have a public (File, boolean, HeroPackDomainFilter)
                // constructor, or getConstructor throws and the catch below turns that into a
                // HeroPackException.
                HeroPack pack = info.packClass().getConstructor(File.class, boolean.class, HeroPackDomainFilter.class).newInstance(source, false, HeroPackDomainFilter.filterAllOrIgnore(info.value()));

                // A false result is taken as a pack with no descriptor: it is skipped with a
                // warning, and the remaining suppliers are still read.
                if (pack.reload(null, reload))
                {
                    reload.heroes.putAll(pack.getHeroes());
                    reload.inject(pack);

                    HeroPackEngine.LOGGER.info("Loaded native HeroPack {} ({})", pack.getName(), supplier.getName());
                    count++;
                }
                else
                {
                    HeroPackEngine.LOGGER.warn("Native HeroPack {} has no descriptor, it will be ignored", info.value());
                }
            }
            catch (Exception e)
            {
                // Any exception, from reflection or from the pack's own reload, stops the native
                // load here; packs put into reload before it stay there.
                throw new HeroPackException("Native HeroPack " + info.value() + " failed to read properly", e);
            }
        }

        // Only packs whose reload returned true are counted.
        return count;
    }

    public Hero get(String key)
    {
        return heroes.get(key);
    }

    public Collection<Hero> values()
    {
        return Collections.unmodifiableCollection(heroes.values());
    }

    public int size()
    {
        return heroes.size();
    }

    @Override
    public void reset()
    {
        heroes.reset();
    }

    @Override
    public void restore()
    {
        heroes.restore();
        // Refilled after restore so the static fields point at the restored heroes and not at
        // those of the reload that was undone.
        fillSuppliers();
    }

    @Override
    public void inject(ReloadContainer reload)
    {
        // Ids are stored in their toString form, which is the text that get(String) must match.
        reload.heroes.forEach((id, hero) -> heroes.put(id.toString(), hero));
        fillSuppliers();
    }

    /**
     * Sets each supplier's public static Hero fields to the hero "<domain>:<field name>", or null.
     */
    private void fillSuppliers()
    {
        for (Class<?> supplier : suppliers)
        {
            String domain = supplier.getAnnotation(HeroSupplier.class).value();

            for (Field field : supplier.getFields())
            {
                // getFields gives only public fields, inherited ones included, and only those of
                // exactly type Hero are filled. A public static final Hero field makes set throw
                // IllegalAccessException, which is rethrown as IllegalStateException.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == Hero.class)
                {
                    try
                    {
                        // For a supplier whose value is "fisktag", a field named scout gets
                        // heroes.get("fisktag:scout"). The field name is used as written, with no
                        // case change, and a missing hero sets the field to null.
                        field.set(null, heroes.get(domain + ":" + field.getName()));
                    }
                    catch (IllegalAccessException e)
                    {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
