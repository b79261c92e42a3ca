/*
 * Checks that hero packs in the run folder's heropacks directory are read when a client-mode host
 * starts. The test lays out one folder pack with its own weapon and FiskTag configuration, a
 * second folder reusing the same domain, and a zip-named file holding plain text, then starts the
 * host and checks the registries. The duplicate is checked only after a login and a tick, when the
 * warning has reached the player's chat.
 */
package com.selvivo.example;

import static org.junit.Assert.*;

import com.selvivo.fisktag.common.configuration.FiskTagConfigRegistry;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.heroes.pack.HeroPackLoader;

import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Collectors;

import net.minecraft.util.IChatComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExampleHostHeroPacksTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Makes any missing parent folders first, so a nested asset path is written in one call; an
     * existing file is overwritten.
     */
    static void write(File file, String text) throws Exception
    {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The run folder's hero packs, read at the client's start: a pack with a weapon and a
     * configuration of its own loads beside FiskTag's own; a second pack of the same domain and a
     * file that is no zip are left out, and the duplicate is told in the player's chat.
     */
    @Test
    public void packsOfTheRunFolderLoadBesideFiskTagsOwn() throws Exception
    {
        File packs = new File(folder.getRoot(), "heropacks");
        write(new File(packs, "mine/pack.json"), "{\"domain\": \"mine\", \"name\": \"Mine\"}");
        write(new File(packs, "mine/assets/mine/data/fisktag_weapons/blaster.json"), "{\"name\": \"mine.blaster\", \"cooldown\": 4, \"damage\": 2, \"activation\": {\"type\": \"NORMAL\"}, \"ammo\": {\"amount\": 8, \"reloadTime\": 20}, \"projectiles\": [{\"type\": \"BEAM\", \"range\": 32}]}");
        // The weapon list mixes this pack's blaster with FiskTag's sniper, so the check below
        // shows both domains resolve, kept in the listed order.
        write(new File(packs, "mine/assets/mine/data/fisktag_configs/arena.json"), "{\"teams\": {\"red\": {\"name\": \"r\", \"color\": \"#FF0000\"}, \"blue\": {\"name\": \"b\", \"color\": \"#0000FF\"}}, \"weapons\": [\"mine:blaster\", \"fisktag:sniper\"], \"classes\": [{\"name\": \"mine.class\", \"suit\": \"fisktag:scout\"}], \"gamemodes\": {\"deathmatch\": 1}, \"maps\": {\"example\": {\"repository\": \"fisktag/maps\", \"path\": \"example.zip\"}}}");
        // Same domain under another folder name: the pack from the mine folder is the one kept.
        write(new File(packs, "mine_copy/pack.json"), "{\"domain\": \"mine\"}");
        write(new File(packs, "broken.zip"), "not a zip");

        ExampleHost host = new ExampleHost(Side.CLIENT, folder.getRoot());
        host.start();

        assertEquals("[mine:blaster, fisktag:sniper]", FiskTagConfigRegistry.get("mine:arena").getWeapons().stream().map(FiskTagWeapon::getName).collect(Collectors.toList()).toString());
        assertNotNull(FiskTagConfigRegistry.get("fisktag:default"));
        assertEquals("mine", HeroPackLoader.INSTANCE.getPack("mine").fileName);
        // The text file is no readable zip, so no pack is registered under its name.
        assertNull(HeroPackLoader.INSTANCE.getPack("broken"));

        // The duplicate warning names the domain and both folders.
        host.login("Alex");
        host.tick();
        assertEquals("[Duplicate heropack domain: mine - mine_copy, mine]", host.clientPlayer.chatMessages.stream().map(IChatComponent::func_150260_c).collect(Collectors.toList()).toString());
    }
}
