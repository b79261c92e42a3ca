package com.selvivo.fisktag.common.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTTestStart;
import com.selvivo.fisktag.FiskTag;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.item.ItemFTWeapon;
import com.selvivo.fisktag.common.network.MessageSyncMatchInfo;
import com.selvivo.heroes.FiskHeroesCore;
import com.selvivo.heroes.common.hero.ItemHeroArmor;
import com.selvivo.heroes.common.network.SHNetworkManager;
import com.selvivo.heroes.pack.HeroPackLoader;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * /fisktag start, join and stop typed at the stand-in server's console, with FiskTag's own
 * configuration fisktag:default and its example map imported, and players logged in.
 */
public class CommandFiskTagMatchTest
{
    @ClassRule
    public static final FTTestStart START = new FTTestStart();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MinecraftServer server;
    private WorldServer world;

    /** The heroes mod's part of the start these jobs use: its messages (sounds). */
    @BeforeClass
    public static void preInit()
    {
        Loader.setActiveMod("fiskheroes");
        SHNetworkManager.registerPackets();
        Loader.setActiveMod(null);
    }

    @Before
    public void startServer() throws Exception
    {
        SimpleNetworkWrapper.PENDING.clear();
        File packs = tmp.newFolder("packs");
        Files.write(new File(packs, "marketplace").toPath(), new byte[0]);
        HeroPackLoader.INSTANCE.reload(packs, true, null);

        world = FTTestStart.overworld(tmp.newFolder("world"));
        server = MinecraftServer.func_71276_C();
        new FiskTag().serverStart(new FMLServerStartingEvent(server));
        ExampleMap.write(new File(FiskHeroesCore.getSaveDir(), "fisktag/example.zip"));
        answer("fisktag setup status enable");
        answer("fisktag setup location 100 64 100");
        answer("fisktag maps import example");
        // As "setup configuration fisktag:default" stores it from its repository.
        FTMapData data = FTMapData.get(world);
        data.maps.put("fisktag/maps:example.zip", data.maps.get("example"));
    }

    private IChatComponent run(ICommandSender sender, String line)
    {
        server.func_71187_D().func_71556_a(sender, line);
        List<IChatComponent> chat = sender == server ? server.chatMessages : ((EntityPlayerMP) sender).chatMessages;
        return chat.get(chat.size() - 1);
    }

    private String answer(String line)
    {
        return ((ChatComponentTranslation) run(server, line)).func_150268_i();
    }

    private void tick(int ticks)
    {
        for (int i = 0; i < ticks; i++)
        {
            server.func_71217_p();
        }
    }

    private EntityPlayerMP login(String name)
    {
        EntityPlayerMP player = FTTestStart.player(world, name, 0, 64, 0);
        server.func_71203_ab().field_72404_b.add(player);
        return player;
    }

    private static String key(IChatComponent c)
    {
        return ((ChatComponentTranslation) c).func_150268_i();
    }

    private static void assertAt(double x, double y, double z, EntityPlayerMP player)
    {
        assertEquals(x + " " + y + " " + z, player.field_70165_t + " " + player.field_70163_u + " " + player.field_70161_v);
    }

    @Test
    public void startPutsTeamsAtTheirSpawnsAndTheTimeEndsIt()
    {
        EntityPlayerMP alex = login("Alex");
        EntityPlayerMP steve = login("Steve");
        // As an operator's "scoreboard teams join" does.
        ScoreTeam.RED.join(alex);
        ScoreTeam.BLUE.join(steve);
        world.func_72877_b(18000);

        run(server, "fisktag start fisktag:default example 1");
        assertTrue(FTHelper.isGameInProgress(world));
        assertEquals(6000, world.func_72820_D());
        tick(1);
        // The map is loaded centred on 100 64 100; each team at its own spawn, suited and armed.
        assertEquals(Blocks.field_150325_L, world.func_147439_a(96, 64, 96));
        assertAt(97.5, 65.0, 97.5, alex);
        assertAt(103.5, 65.0, 103.5, steve);
        assertTrue(alex.func_71124_b(0).func_77973_b() instanceof ItemFTWeapon);
        assertTrue(steve.func_71124_b(4).func_77973_b() instanceof ItemHeroArmor);
        assertTrue(SimpleNetworkWrapper.PENDING.stream().anyMatch(d -> d.player == alex && d.decode() instanceof MessageSyncMatchInfo));

        // 20 ticks of countdown end it: a draw, everyone back in the lobby, the map cleared.
        tick(20);
        assertFalse(FTHelper.isGameInProgress(world));
        assertEquals("fisktag.ingame.win.draw", key(alex.chatMessages.get(alex.chatMessages.size() - 1)));
        assertNull(alex.func_71124_b(4));
        ChunkCoordinates lobby = world.func_72861_E();
        assertAt(lobby.field_71574_a + 0.5, lobby.field_71572_b, lobby.field_71573_c + 0.5, alex);
        tick(1);
        assertEquals(Blocks.field_150350_a, world.func_147439_a(96, 64, 96));
    }
}
