/*
 * Loads a pack whose hero script calls the bound PackLoader object, once at load time and again
 * inside two supplied functions, and compares the space-joined results with fixed strings. The
 * reload runs twice so that a counter kept in PackLoader.globals shows how often the script's top
 * level ran. A server player is then built with player data and a scale value, and the functions
 * are called with it and with an item entity.
 */
package com.selvivo.heroes.pack.accessor;

import static org.junit.Assert.*;

import com.mojang.authlib.GameProfile;
import com.selvivo.heroes.common.data.SHPlayerData;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.pack.TestPacks;

import java.io.File;
import java.util.UUID;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A pack's hero script, run by JSExecutor as the pack loads, asks the PackLoader object bound
 * into it about the packs, and is handed the wrapped entity when its function is called.
 */
public class PackLoaderTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void scriptsSeeThePacksAndTheEntity() throws Exception
    {
        // Item id 4201 with the name "sc_item", which the script looks up to get 4201; an unknown
        // name gives 0.
        Item.field_150901_e.func_148756_a(4201, "sc_item", new Item());
        File packs = tmp.newFolder("packs");
        TestPacks.pack(packs, "sc", "pack.json", "{\"domain\": \"sc\"}",
                "assets/sc/heroes/probe.js", String.join("\n",
                        "PackLoader.globals.loads = (PackLoader.globals.loads || 0) + 1;",
                        "function init(hero) {",
                        "    hero.setName('hero.probe');",
                        "    hero.supplyFunction('sc:report', function (entity) {",
                        "        return [PackLoader.isPackLoaded('sc'), PackLoader.isPackLoaded('none'), PackLoader.getLoadedPacks().contains('sc'),",
                        "            PackLoader.getSide(), PackLoader.getNumericalItemId('sc_item'), PackLoader.getNumericalItemId('none'), PackLoader.asVec3(1, 2, 3).y(),",
                        "            PackLoader.globals.loads, entity.isPlayer(), entity.asPlayer().getEntityName(), entity.getName(), entity.getData('fiskheroes:scale'), entity.posY()].join(' ');",
                        "    });",
                        "    hero.supplyFunction('sc:player', function (entity) {",
                        "        var player = entity.asPlayer();",
                        "        return [player.exists(), player.isPlayer(), player.is('player'), player.getName(), player.posY()].join(' ');",
                        "    });",
                        "}"));

        // The second reload runs the script's top level again, and PackLoader.globals keeps its
        // value in between, so loads reads 2 in the report.
        TestPacks.reload(packs, true);
        TestPacks.reload(packs, true);

        WorldServer world = new WorldServer(new MinecraftServer(true), null, 0);
        EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "Alex"), new ItemInWorldManager(world));
        // The player data is attached before Vars.SCALE.set, whose 1.5 the script reads through
        // entity.getData.
        player.registerExtendedProperties(SHPlayerData.IDENTIFIER, new SHPlayerData());
        // The player's y position set here is the 70 that posY reports.
        player.func_70107_b(0, 70, 0);
        Vars.SCALE.set(player, 1.5F);

        // In order: pack sc loaded, pack "none" not, the list holds sc, the side, the two item
        // ids, the vector's y, the load count, then the entity's player flag, player name, entity
        // name, scale and y.
        assertEquals("true false true SERVER 4201 0 2 2 true Player Alex 1.5 70", Hero.REGISTRY.get("sc:probe").getFuncElement(player, "sc:report").get().getAsString());

        // A script asking a non-player for its player gets the empty player, which exists nowhere.
        assertEquals("true true true Alex 70", Hero.REGISTRY.get("sc:probe").getFuncElement(player, "sc:player").get().getAsString());
        // A non-player entity, so asPlayer gives the empty player: false flags, a null name and y
        // 0.
        EntityItem item = new EntityItem(world, 0, 70, 0, null);
        assertEquals("false false false null 0", Hero.REGISTRY.get("sc:probe").getFuncElement(item, "sc:player").get().getAsString());
    }
}
