/*
 * Reloads test packs with the weapon renderer loader registered and checks the renderer registry
 * after one good reload and one that fails.
 */
package com.selvivo.fisktag.client.render.weapon;

import static org.junit.Assert.*;

import com.selvivo.heroes.pack.HeroPackEngine;
import com.selvivo.heroes.pack.TestPacks;
import com.selvivo.heroes.pack.exception.HeroPackException;

import java.io.File;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WeaponRendererLoaderTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A successful reload puts in a renderer per script; one that fails on a bad script leaves
     * the renderers of the last success in place.
     */
    @Test
    public void onlySuccessfulReloadsReplaceTheRenderers() throws Exception
    {
        HeroPackEngine.registerLoader(new WeaponRendererLoader());
        File packs = tmp.newFolder("packs");
        // A script under renderers/fisktag_weapons is registered under its pack's domain and its
        // file name without .js, here a:gun.
        TestPacks.pack(packs, "a", "pack.json", "{\"domain\": \"a\"}", "assets/a/renderers/fisktag_weapons/gun.js", "function init(renderer) {}");
        TestPacks.reload(packs, true);
        assertEquals(Set.of("a:gun"), WeaponRenderer.REGISTRY.keySet());
        WeaponRenderer gun = WeaponRenderer.REGISTRY.get("a:gun");

        TestPacks.pack(packs, "b", "pack.json", "{\"domain\": \"b\"}", "assets/b/renderers/fisktag_weapons/bad.js", "function init(renderer) {");
        // The unclosed function in b's script makes the whole reload throw. Pack a is still
        // present, but its renderer object is not replaced, as assertSame shows.
        assertThrows(HeroPackException.class, () -> TestPacks.reload(packs, true));
        assertEquals(Set.of("a:gun"), WeaponRenderer.REGISTRY.keySet());
        assertSame(gun, WeaponRenderer.get("a:gun"));
    }
}
