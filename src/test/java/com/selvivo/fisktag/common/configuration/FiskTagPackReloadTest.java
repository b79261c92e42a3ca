/*
 * Writes a pack into a temporary folder and loads it through HeroPackLoader, checking that FiskTag
 * weapons and configurations register under domain-and-file names. One folder goes through three
 * reloads: a first load, an edit that changes one weapon and adds another, and a broken
 * configuration. Across them, configurations must hold the registered weapon instances, and
 * RegistryReference lookups must follow each reload. A reload that throws must leave the earlier
 * entries in place.
 */
package com.selvivo.fisktag.common.configuration;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTTestStart;
import com.selvivo.fisktag.RegistryReference;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;
import com.selvivo.heroes.pack.HeroPackLoader;
import com.selvivo.heroes.pack.exception.HeroPackException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FiskTagPackReloadTest
{
    static final String CONFIG = "{\"weapons\": [\"ftt:rifle\", \"ftt:ghost\"], \"classes\": [{\"name\": \"c\", \"suit\": \"x\"}],"
            + " \"gamemodes\": {\"deathmatch\": 1}, \"maps\": {\"m\": {\"repository\": \"a/b\", \"path\": \"m.zip\"}},"
            + " \"teams\": {\"red\": {\"name\": \"r\"}, \"blue\": {\"name\": \"b\"}}}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @ClassRule
    public static final FTTestStart START = new FTTestStart();

    /**
     * Creates the parent folders so nested pack paths can be written in one call. Writing an
     * existing path replaces its contents, which the second reload relies on.
     */
    static void write(File packs, String path, String text) throws Exception
    {
        File file = new File(packs, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static int reload(File packs) throws Exception
    {
        return HeroPackLoader.INSTANCE.reload(packs, true, null);
    }

    @Test
    public void configsResolveTheirWeaponsAndReferencesFollowReloads() throws Exception
    {
        File packs = tmp.newFolder("packs");
        // A plain file where the marketplace folder would be: no marketplace packs, no connection.
        write(packs, "marketplace", "");
        write(packs, "test/pack.json", "{\"domain\": \"ftt\"}");
        write(packs, "test/assets/ftt/data/fisktag_weapons/rifle.json", "{\"name\": \"ftt.rifle\", \"damage\": 3}");
        write(packs, "test/assets/ftt/data/fisktag_configs/main.json", CONFIG);

        // FiskTag's own pack is read too.
        String warnings = FTTestStart.warnings(() -> assertEquals(2, reload(packs)));
        assertTrue(warnings, warnings.contains("[ftt:main] Unknown FiskTag Weapon 'ftt:ghost'"));

        FiskTagWeapon rifle = FiskTagWeaponRegistry.get("ftt:rifle");
        FiskTagConfig config = FiskTagConfigRegistry.get("ftt:main");
        assertEquals("ftt:rifle", rifle.getName());
        assertEquals("ftt:main", config.getName());
        assertEquals(1, config.getWeapons().size());
        assertSame(rifle, config.getWeapons().get(0));

        RegistryReference<FiskTagWeapon> ref = RegistryReference.of("ftt:rifle", FiskTagWeaponRegistry::get);
        assertSame(rifle, ref.get());
        RegistryReference<FiskTagWeapon> later = RegistryReference.of("ftt:pistol", FiskTagWeaponRegistry::get);
        assertNull(later.get());

        write(packs, "test/assets/ftt/data/fisktag_weapons/rifle.json", "{\"name\": \"ftt.rifle\", \"damage\": 7}");
        // An empty object is enough to register a weapon.
        write(packs, "test/assets/ftt/data/fisktag_weapons/pistol.json", "{}");
        reload(packs);
        assertSame(FiskTagWeaponRegistry.get("ftt:pistol"), later.get());
        assertNotNull(later.get());
        FiskTagWeapon reloaded = FiskTagWeaponRegistry.get("ftt:rifle");
        // The reload builds a new rifle with damage 7. The older reference and the configuration
        // both point to this new instance.
        assertEquals(7, reloaded.damage);
        assertSame(reloaded, ref.get());
        assertSame(reloaded, FiskTagConfigRegistry.get("ftt:main").getWeapons().get(0));

        // A configuration without maps fails the whole (sensitive) reload; the old entries stay.
        FiskTagConfig before = FiskTagConfigRegistry.get("ftt:main");
        write(packs, "test/assets/ftt/data/fisktag_configs/broken.json", CONFIG.replace("\"maps\"", "\"nomaps\""));
        // The broken configuration makes the reload throw. Afterwards the weapon and configuration
        // registries still hold the previous instances, and the broken entry is absent.
        assertThrows(HeroPackException.class, () -> reload(packs));
        assertSame(reloaded, FiskTagWeaponRegistry.get("ftt:rifle"));
        assertSame(before, FiskTagConfigRegistry.get("ftt:main"));
        assertNull(FiskTagConfigRegistry.get("ftt:broken"));
        assertSame(reloaded, ref.get());
    }
}
