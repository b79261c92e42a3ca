/*
 * Drives /fisktag setup and /fisktag maps from the server console, and from logged-in players,
 * against a world built fresh for each test in a temporary folder. The class-level setup registers
 * packets, blocks and the tick event handler once. Each test then starts a new server and writes
 * the example map zip into the save folder, so "maps import example" can find it. Tests read the
 * last chat message of the sender and check its translation key, or the key of the usage wrapped
 * inside it. They also check the world's rules, scoreboard, placed blocks and saved map data.
 */
package com.selvivo.fisktag.common.command;

import static com.selvivo.fisktag.FTTestStart.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mojang.authlib.GameProfile;
import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FiskTag;
import com.selvivo.fisktag.common.block.FTBlocks;
import com.selvivo.fisktag.common.event.CommonEventHandlerFT;
import com.selvivo.fisktag.common.game.FTMap;
import com.selvivo.fisktag.common.game.ObjectiveLocation;
import com.selvivo.fisktag.common.game.ObjectiveLocation.ObjectiveType;
import com.selvivo.fisktag.common.game.SpawnTeam;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.match.Tournament;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageFTSession;
import com.selvivo.heroes.FiskHeroesCore;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;

import java.io.File;
import java.util.List;
import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.GameRules;
import net.minecraft.world.WorldServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * /fisktag setup and maps typed at the stand-in server's console, on the example map.
 */
public class CommandFiskTagMapsTest
{
    /**
     * A new temporary folder for each test holds the world save, so map data and preview blocks
     * from one test never reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Replaced on each start, including the second start in the restart test; run and answer
     * always use the current one.
     */
    private MinecraftServer server;
    private WorldServer world;

    /**
     * The parts of FiskTag's pre-initialization (CommonProxyFT.preInit) these jobs use, as the
     * loader runs it: the blocks get the fisktag domain, and the event handler takes the world
     * ticks. The rest would stay on the shared event buses for the other tests.
     */
    @BeforeClass
    public static void preInit()
    {
        // Blocks and packets are registered while FiskTag is the active mod, so they get its
        // domain, and the active mod is reset to null afterwards.
        Loader.setActiveMod(FiskTag.MODID);
        FTNetworkManager.registerPackets();
        FTBlocks.register();
        FMLCommonHandler.instance().bus().register(CommonEventHandlerFT.INSTANCE);
        Loader.setActiveMod(null);
    }

    @Before
    public void startServer() throws Exception
    {
        // PENDING is a static list shared by every test, so it is cleared here; without this, the
        // anyMatch checks on sent messages could pass on a message from an earlier test.
        SimpleNetworkWrapper.PENDING.clear();
        start(tmp.getRoot());
        // The zip file's name, not the map's display name, is what "maps import example" looks up.
        ExampleMap.write(new File(FiskHeroesCore.getSaveDir(), "fisktag/example.zip"));
    }

    /** A server with the overworld saving into the folder, and FiskTag's server start. */
    private void start(File folder)
    {
        // Called again with the same folder to simulate a restart, so it builds a new server and
        // world and reruns FiskTag's server start, which then loads the saved map data.
        server = new MinecraftServer(true);
        world = new WorldServer(server, folder, 0);
        server.field_71305_c = new WorldServer[] { world };
        new FiskTag().serverStart(new FMLServerStartingEvent(server));
    }

    private IChatComponent run(ICommandSender sender, String line)
    {
        // The answer is the last message in the sender's chat, so this assumes the command printed
        // something; an empty list would make get(-1) throw.
        server.func_71187_D().func_71556_a(sender, line);
        // The console's messages are kept on the server, and a player's on the player; any sender
        // other than the server must therefore be an EntityPlayerMP.
        List<IChatComponent> chat = sender == server ? server.chatMessages : ((EntityPlayerMP) sender).chatMessages;
        return chat.get(chat.size() - 1);
    }

    /** The translation key of the console's answer, or of the usage inside a usage answer. */
    private String answer(String line)
    {
        ChatComponentTranslation c = (ChatComponentTranslation) run(server, line);
        // A usage reply is "commands.generic.usage" with the command's own usage key as argument
        // 0; unwrapping it lets the tests compare against keys like "commands.fisktag.maps.usage".
        return c.func_150268_i().equals("commands.generic.usage") ? ((ChatComponentTranslation) arg(c, 0)).func_150268_i() : c.func_150268_i();
    }

    private static Object arg(IChatComponent c, int i)
    {
        // The casts assume a translated message; a plain-text answer would fail with a
        // ClassCastException.
        return ((ChatComponentTranslation) c).func_150271_j()[i];
    }

    private EntityPlayerMP login(WorldServer world, String name)
    {
        // Each login gets a random UUID, so two players with the same name are still distinct
        // profiles.
        EntityPlayerMP player = new EntityPlayerMP(server, world, new GameProfile(UUID.randomUUID(), name), new ItemInWorldManager(world));
        server.func_71203_ab().field_72404_b.add(player);
        // Operator level 4 is given before the player sends any command, as in the location test.
        server.func_71203_ab().addOp(name, 4);
        world.func_72838_d(player);
        return player;
    }

    @Test
    public void statusEnableSetsRulesAndScoreboardDisableRestores()
    {
        EntityPlayerMP player = login(world, "Alex");
        GameRules rules = world.func_82736_K();

        // The query reply carries its state as a nested translation in argument 0, so its key is
        // read there instead of through answer.
        assertEquals("commands.fisktag.setup.status.query.disabled", ((ChatComponentTranslation) arg(run(server, "fisktag setup status"), 0)).func_150268_i());
        assertEquals("commands.fisktag.setup.status.success.enable", answer("fisktag setup status enable"));
        // Enabling switches doFireTick off and keepInventory on, and creates the fisktag_RED team
        // and the fisktag_KILLS objective; disabling restores both rules.
        assertFalse(rules.func_82766_b("doFireTick"));
        assertTrue(rules.func_82766_b("keepInventory"));
        assertNotNull(world.func_96441_U().func_96508_e("fisktag_RED"));
        assertNotNull(world.func_96441_U().func_96518_b("fisktag_KILLS"));
        // Every logged-in player, not only the sender, is sent the Enable session message.
        assertTrue(SimpleNetworkWrapper.PENDING.stream().anyMatch(d -> d.player == player && d.decode() instanceof MessageFTSession.Enable));
        assertEquals("commands.fisktag.setup.status.query.enabled", ((ChatComponentTranslation) arg(run(server, "fisktag setup status"), 0)).func_150268_i());

        assertEquals("commands.fisktag.setup.status.success.disable", answer("fisktag setup status disable"));
        assertTrue(rules.func_82766_b("doFireTick"));
        assertFalse(rules.func_82766_b("keepInventory"));
    }

    @Test
    public void locationIsTheSendersPlaceOrTheGivenOne()
    {
        EntityPlayerMP player = login(world, "Alex");
        // Places Alex off the block grid, so the stored location shows how the coordinates are
        // rounded.
        player.func_70107_b(10.5, 64, -3.2);
        answer("fisktag setup status enable");

        assertEquals("commands.fisktag.setup.location.success", ((ChatComponentTranslation) run(player, "fisktag setup location")).func_150268_i());
        // Rounded down on each axis: 10.5 gives 10, 64 stays 64, and -3.2 gives -4, not -3.
        assertCoords(10, 64, -4, FTMapData.get(world).mapCoords);
        // Three explicit coordinates override the sender's position and are stored as given, even
        // from the console.
        assertEquals("commands.fisktag.setup.location.success", answer("fisktag setup location 1 2 3"));
        assertCoords(1, 2, 3, FTMapData.get(world).mapCoords);
    }

    @Test
    public void importTurnsMarkersIntoSpawnsAndObjectives()
    {
        answer("fisktag setup status enable");

        assertEquals("commands.fisktag.maps.import.success", answer("fisktag maps import example"));
        FTMap map = FTMapData.get(world).maps.get("example");
        assertEquals("Example", map.getName());
        // Spawn and objective places are the marker blocks' schematic coordinates (x, y, z with y
        // 1), not world coordinates, because a map is stored independently of where it is shown.
        assertCoords(1, 1, 1, map.getSpawns(SpawnTeam.RED).get(0).spawnpoint);
        assertCoords(7, 1, 7, map.getSpawns(SpawnTeam.BLUE).get(0).spawnpoint);
        // This expected direction comes from the blue marker's metadata, 4 | 8 | 2 = 14, in
        // ExampleMap.SPAWNS.
        assertEquals(2, map.getSpawns(SpawnTeam.BLUE).get(0).direction);
        assertCoords(4, 1, 1, map.getSpawns(SpawnTeam.NEUTRAL).get(0).spawnpoint);
        assertEquals(3, map.getObjectives().size());

        for (ObjectiveLocation o : map.getObjectives())
        {
            // ExampleMap.OBJECTIVES puts metadata 0 at x 4, 1 at x 1 and 2 at x 7, so each
            // objective's type is picked by its x here.
            assertEquals(o.x == 4 ? ObjectiveType.NEUTRAL : o.x == 1 ? ObjectiveType.RED : ObjectiveType.BLUE, o.type);
        }
    }

    @Test
    public void listNamesTheImportedMaps()
    {
        answer("fisktag setup status enable");
        answer("fisktag maps import example");

        assertEquals("commands.fisktag.maps.list.entry", answer("fisktag maps list"));
        // The list prints one entry message per map after a first message; here the last message
        // names "example".
        assertEquals("example", arg(server.chatMessages.get(server.chatMessages.size() - 1), 0));
        // The message before the entry carries 1 as its first argument, matching the single
        // imported map.
        assertEquals(1, arg(server.chatMessages.get(server.chatMessages.size() - 2), 0));
    }

    @Test
    public void removeDropsTheMap()
    {
        answer("fisktag setup status enable");
        answer("fisktag maps import example");

        assertEquals("commands.fisktag.maps.remove.success", answer("fisktag maps remove example"));
        assertTrue(FTMapData.get(world).maps.isEmpty());
    }

    @Test
    public void previewProjectsTheMapAtTheLocationAndClearsTheLastOne()
    {
        answer("fisktag setup status enable");
        // The location is set before the preview because the preview is placed around it.
        answer("fisktag setup location 100 64 100");
        answer("fisktag maps import example");

        assertEquals("commands.fisktag.maps.preview.success", answer("fisktag maps preview example"));
        // Before a tick the place is still air: the preview command only schedules the placement,
        // and the tick event handler does the work.
        assertEquals(Blocks.field_150350_a, world.func_147439_a(96, 64, 96));
        tick(1);
        // Centred on the location: the schematic's corner is at 96 64 96.
        assertEquals(Blocks.field_150325_L, world.func_147439_a(96, 64, 96));
        // A 9-wide schematic centred on 100 spans 96 to 104 (100 - 9 / 2 = 96, 96 + 8 = 104) on x
        // and z, with its floor at y 64.
        assertEquals(Blocks.field_150325_L, world.func_147439_a(104, 64, 104));
        // The blue spawn marker at schematic 7 1 7 lands at 96 + 7 = 103, y 64 + 1 = 65, and keeps
        // its metadata 14.
        assertEquals(FTBlocks.teamSpawnMarker, world.func_147439_a(103, 65, 103));
        assertEquals(14, world.func_72805_g(103, 65, 103));
        // The blue objective at schematic 7 1 4 lands at 103 65 100 with its metadata 2.
        assertEquals(FTBlocks.objectiveMarker, world.func_147439_a(103, 65, 100));
        assertEquals(2, world.func_72805_g(103, 65, 100));

        // Showing a map clears the last one first: one worker a tick.
        answer("fisktag maps preview example");
        // The first tick clears the earlier preview, so the corner is air; only the second tick
        // places the new one.
        tick(1);
        assertEquals(Blocks.field_150350_a, world.func_147439_a(96, 64, 96));
        tick(1);
        assertEquals(Blocks.field_150325_L, world.func_147439_a(96, 64, 96));

        // With no map name, preview only clears the current projection, and the next tick removes
        // floor and markers alike.
        assertEquals("commands.fisktag.maps.preview.success", answer("fisktag maps preview"));
        tick(1);
        assertEquals(Blocks.field_150350_a, world.func_147439_a(96, 64, 96));
        assertEquals(Blocks.field_150350_a, world.func_147439_a(103, 65, 103));
    }

    @Test
    public void mapDataIsBackAfterARestart()
    {
        answer("fisktag setup status enable");
        answer("fisktag setup location 1 2 3");
        answer("fisktag maps import example");
        // The engine saves the world's data when the server stops.
        world.field_72988_C.func_75744_a();

        // A new server and world on the same folder show which map data survives a save and a
        // load.
        start(tmp.getRoot());
        FTMapData data = FTMapData.get(world);
        assertTrue(data.isEnabled());
        assertCoords(1, 2, 3, data.mapCoords);
        // Spawns are restored from the save, not rebuilt from the zip.
        assertEquals(1, data.maps.get("example").getSpawns(SpawnTeam.RED).size());
        // Its map.json's roof, not the schematic's height of 2.
        assertEquals(8, data.maps.get("example").getRoofHeight());
        assertEquals("commands.fisktag.maps.list.entry", answer("fisktag maps list"));
    }

    @Test
    public void errorPaths() throws Exception
    {
        // Disabled: only "setup status" is taken.
        assertEquals("commands.fisktag.setup.status.usage", answer("fisktag maps list"));
        // "on" is not an accepted argument, so the status usage comes back.
        assertEquals("commands.fisktag.setup.status.usage", answer("fisktag setup status on"));
        answer("fisktag setup status enable");

        // With no imported map, list answers with its empty key instead of entries.
        assertEquals("commands.fisktag.maps.list.empty", answer("fisktag maps list"));
        assertEquals("commands.fisktag.maps.unknownMap", answer("fisktag maps remove nowhere"));
        assertEquals("commands.fisktag.maps.unknownMap", answer("fisktag maps preview nowhere"));
        // An import name with no matching zip fails the same way as a zip that lacks a part.
        assertEquals("commands.fisktag.maps.import.failure", answer("fisktag maps import nowhere"));
        // One zip holds only the schematic and the other only map.json; both fail, and the failed
        // imports leave no map stored.
        ExampleMap.write(new File(FiskHeroesCore.getSaveDir(), "fisktag/nojson.zip"), false, true).deleteOnExit();
        ExampleMap.write(new File(FiskHeroesCore.getSaveDir(), "fisktag/noschematic.zip"), true, false).deleteOnExit();
        assertEquals("commands.fisktag.maps.import.failure", answer("fisktag maps import nojson"));
        assertEquals("commands.fisktag.maps.import.failure", answer("fisktag maps import noschematic"));
        assertTrue(FTMapData.get(world).maps.isEmpty());

        assertEquals("commands.fisktag.maps.import.usage", answer("fisktag maps import"));
        assertEquals("commands.fisktag.maps.usage", answer("fisktag maps"));
        assertEquals("commands.fisktag.setup.location.usage", answer("fisktag setup location 1 2"));
        assertEquals("commands.fisktag.setup.usage", answer("fisktag setup"));
        assertEquals("commands.fisktag.usage", answer("fisktag"));

        // A session started directly, without the start command, is enough to make map import and
        // status changes refuse with midGame.
        FiskTagSession.start(world, Tournament.infinite());
        assertEquals("commands.fisktag.failure.midGame", answer("fisktag maps import example"));
        assertEquals("commands.fisktag.failure.midGame", answer("fisktag setup status disable"));

        // A second world with dimension -1 and no save folder; a player logged into it gets
        // wrongDimension even for the status query, which works while disabled.
        WorldServer nether = new WorldServer(server, null, -1);
        assertEquals("commands.fisktag.failure.wrongDimension", ((ChatComponentTranslation) run(login(nether, "Steve"), "fisktag setup status")).func_150268_i());
    }

    private static void assertCoords(int x, int y, int z, ChunkCoordinates coords)
    {
        // Comparing one joined string means a failure shows all three coordinates at once.
        assertEquals(x + " " + y + " " + z, coords.field_71574_a + " " + coords.field_71572_b + " " + coords.field_71573_c);
    }
}
