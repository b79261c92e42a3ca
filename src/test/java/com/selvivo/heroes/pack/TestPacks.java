package com.selvivo.heroes.pack;

import com.selvivo.heroes.common.hero.Hero;

import com.selvivo.fisktag.common.weapon.FiskTagWeapon;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Folder packs for tests, and a reload of a packs folder that leaves the marketplace out (a file
 * stands where its folder would go, so nothing is fetched).
 */
public class TestPacks
{
    /**
     * Guards against registering the weapon loader twice in one JVM.
     */
    private static boolean weapons;

    /**
     * Writes the files (path, text, path, text...) into a pack folder under packs.
     */
    public static File pack(File packs, String name, String... entries) throws IOException
    {
        File dir = new File(packs, name);

        // Entries alternate path and text, as in HeroPackTest.zip.
        for (int i = 0; i < entries.length; i += 2)
        {
            File file = new File(dir, entries[i]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), entries[i + 1].getBytes(StandardCharsets.UTF_8));
        }

        return dir;
    }

    /**
     * Returns the number of packs read from the folder, leaving out the native packs that other
     * tests may have registered.
     */
    public static int reload(File packs, boolean sensitive) throws Exception
    {
        packs.mkdirs();
        // createNewFile does nothing if the file already exists, so repeated reloads of one folder
        // are fine.
        new File(packs, "marketplace").createNewFile();
        // The number of native packs is taken from a fresh container and subtracted, so the result
        // does not depend on which natives other tests registered.
        return HeroPackLoader.INSTANCE.reload(packs, sensitive, null) - Hero.REGISTRY.reloadNatives(new ReloadContainer());
    }

    /**
     * Lets packs hold FiskTag weapons, as the FiskTag proxy does.
     */
    public static synchronized void readWeapons()
    {
        if (!weapons)
        {
            weapons = true;
            HeroPackEngine.registerLoader(new HeroPackObjectLoader<>(FiskTagWeapon.class, new FiskTagWeapon.Adapter(), "FiskTag Weapon", "fisktag_weapons", (byte) 20, t -> t.getObjects(FiskTagWeapon.class)));
        }
    }
}
