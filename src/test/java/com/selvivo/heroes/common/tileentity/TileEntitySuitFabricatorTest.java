/*
 * Drives a suit fabricator tile end to end. It writes a pack with a fabricator recipe of three
 * custom alloy items and a hero script, reloads it, builds a server with one player, places the
 * block and fills its slots. It checks sided automation access and that printing needs the full
 * recipe. It then checks that a MessageTileTrigger from the client starts the print, and that
 * after the print time the four output slots hold the hero's armor while inputs and a core are
 * consumed. Teardown clears the network wrapper's static player and queue.
 */
package com.selvivo.heroes.common.tileentity;

import static org.junit.Assert.*;

import com.mojang.authlib.GameProfile;
import com.selvivo.heroes.common.block.ModBlocks;
import com.selvivo.heroes.common.hero.ItemHeroArmor;
import com.selvivo.heroes.common.item.ModItems;
import com.selvivo.heroes.common.network.MessageTileTrigger;
import com.selvivo.heroes.common.network.SHNetworkManager;
import com.selvivo.heroes.pack.TestPacks;

import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;

import java.io.File;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A suit fabricator placed in a server world, loaded with a suit drive naming a pack's hero, the
 * hero's recipe and a suit core; its screen's print button is the tile trigger a client sends,
 * and it prints as the world ticks.
 */
public class TileEntitySuitFabricatorTest
{
    static final Item ALLOY = new Item();

    static
    {
        // Registers ALLOY under "fab_alloy" when the class loads, so the recipe's "item":
        // "fab_alloy" resolves when the pack is reloaded.
        Item.field_150901_e.func_148756_a(4101, "fab_alloy", ALLOY);
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stop()
    {
        SimpleNetworkWrapper.clientPlayer = null;
        SimpleNetworkWrapper.PENDING.clear();
    }

    @Test
    public void printsTheDrivesHeroFromTheRecipe() throws Exception
    {
        File packs = tmp.newFolder("packs");
        TestPacks.pack(packs, "fab", "pack.json", "{\"domain\": \"fab\"}",
                "assets/fab/data/fabricator/suit.json", "{\"items\": [{\"item\": \"fab_alloy\", \"count\": 3}]}",
                "assets/fab/heroes/suit.js", "function init(hero) { hero.setName('hero.suit'); }");
        TestPacks.reload(packs, true);
        SHNetworkManager.registerPackets();

        MinecraftServer server = new MinecraftServer(true);
        WorldServer world = new WorldServer(server, null, 0);
        server.field_71305_c = new WorldServer[] {world};
        EntityPlayerMP player = new EntityPlayerMP(server, world, new GameProfile(UUID.randomUUID(), "Alex"), new ItemInWorldManager(world));
        world.func_72838_d(player);
        // The trigger message sent below is handled on the server as coming from this player.
        SimpleNetworkWrapper.clientPlayer = player;

        world.func_147465_d(1, 64, 1, ModBlocks.suitFabricator, 0, 2);
        // The block placed above creates its tile entity, which is read back here from the same
        // coordinates.
        TileEntitySuitFabricator tile = (TileEntitySuitFabricator) world.func_147438_o(1, 64, 1);
        ItemStack drive = new ItemStack(ModItems.suitDrive);
        NBTTagList heroes = new NBTTagList();
        heroes.func_74742_a(new NBTTagString("fab:suit"));
        drive.func_77982_d(new NBTTagCompound());
        // The drive's "Heroes" string list names the hero key that the fabricator looks up its
        // recipe and result by.
        drive.func_77978_p().func_74782_a("Heroes", heroes);

        // Automation: ingredients from the top, drive and core from the sides, nothing but the
        // outputs from below.
        assertArrayEquals(new int[] {12, 13, 14, 15}, tile.func_94128_d(0));
        // Slot 0 is an ingredient slot, so the drive is refused there from side 1. The drive slot
        // accepts it from side 2, and the core slot refuses it.
        assertFalse(tile.func_102007_a(0, drive, 1));
        assertTrue(tile.func_102007_a(TileEntitySuitFabricator.SLOT_DRIVE, drive, 2));
        assertFalse(tile.func_102007_a(TileEntitySuitFabricator.SLOT_CORE, drive, 2));

        tile.func_70299_a(TileEntitySuitFabricator.SLOT_DRIVE, drive);
        tile.func_70299_a(TileEntitySuitFabricator.SLOT_CORE, new ItemStack(ModItems.suitCore, 2));
        tile.func_70299_a(0, new ItemStack(ALLOY, 2));
        // Two alloys are fewer than the recipe's three, so printing is not allowed yet. Two more
        // in slot 4 bring the total to four.
        assertFalse(tile.canPrint());
        tile.func_70299_a(4, new ItemStack(ALLOY, 2));
        assertEquals("fab:suit", tile.getResult().getKey());

        // Trigger id 0 is the print button. deliverAll runs it on the server as the player.
        SHNetworkManager.wrapper.sendToServer(new MessageTileTrigger(tile, 0));
        assertEquals(1, SimpleNetworkWrapper.deliverAll());
        assertTrue(tile.isPrinting);
        // While printing, the output slot 12 cannot be pulled from and slot 0 cannot take more
        // alloy.
        assertFalse(tile.func_102008_b(12, null, 0));
        assertFalse(tile.func_94041_b(0, new ItemStack(ALLOY)));

        // The loop checks before each tick, so the outputs are confirmed unfinished through
        // MAX_PRINT_TIME + 1 ticks.
        for (int i = 0; i <= TileEntitySuitFabricator.MAX_PRINT_TIME; i++)
        {
            assertFalse(tile.hasFinishedOutput());
            world.func_72939_s();
        }

        for (int i = 0; i < 4; i++)
        {
            // The four output slots from SLOTS_OUTPUT hold the armor pieces in the order of
            // ItemHeroArmor.PIECES, each tagged with the drive's hero.
            ItemStack armor = tile.func_70301_a(TileEntitySuitFabricator.SLOTS_OUTPUT + i);
            assertSame(ItemHeroArmor.PIECES[i], armor.func_77973_b());
            assertEquals("fab:suit", ItemHeroArmor.get(armor).getKey());
        }

        // The recipe's three took the last slot's two and one of the first slot's; one core is
        // used, and the full outputs stop the print at the next tick.
        world.func_72939_s();
        assertFalse(tile.isPrinting);
        // Worked numbers: 3 taken from 2 + 2 leaves slot 4 empty and slot 0 with 1, and the cores
        // go from 2 to 1.
        assertNull(tile.func_70301_a(4));
        assertEquals(1, tile.func_70301_a(0).field_77994_a);
        assertEquals(1, tile.func_70301_a(TileEntitySuitFabricator.SLOT_CORE).field_77994_a);
        assertFalse(tile.canPrint());
    }
}
