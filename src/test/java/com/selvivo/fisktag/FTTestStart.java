package com.selvivo.fisktag;

import com.mojang.authlib.GameProfile;
import com.selvivo.fisktag.common.command.ExampleMap;
import com.selvivo.fisktag.common.event.CommonEventHandlerFT;
import com.selvivo.fisktag.common.proxy.CommonProxyFT;
import com.selvivo.heroes.FiskHeroesCore;
import com.selvivo.heroes.common.data.SHPlayerData;
import com.selvivo.heroes.common.network.SHNetworkManager;
import com.selvivo.heroes.pack.HeroPackLoader;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/**
 * As a class rule, what the mods' start does for the tests that need it: the heroes mod's
 * messages and the common proxy's pre-init (once per run, each with its mod as the loading one)
 * and the heroes mod's player data on
 * every player. After the class, the event handlers leave the buses, so other tests see none of
 * them. Also a server with an overworld, players, and the hero pack warnings code logs.
 */
public final class FTTestStart extends ExternalResource
{
    private static CommonProxyFT proxy;

    @Override
    protected void before()
    {
        // Packets and pre-init happen only on the first use of the rule; later classes only
        // re-register the handlers that after() removed.
        if (proxy == null)
        {
            proxy = new CommonProxyFT();
            // Each registration block runs with its own mod set as active, which is then cleared.
            Loader.setActiveMod("fiskheroes");
            SHNetworkManager.registerPackets();
            Loader.setActiveMod(FiskTag.MODID);
            proxy.preInit();
            Loader.setActiveMod(null);
        }
        else
        {
            proxy.registerEventHandler(CommonEventHandlerFT.INSTANCE);
            proxy.registerEventHandler(proxy);
        }

        // The rule itself listens for entity construction so it can attach SHPlayerData.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    protected void after()
    {
        // Removed from both buses, so tests outside these classes see none of these handlers.
        for (Object handler : new Object[] {CommonEventHandlerFT.INSTANCE, proxy, this})
        {
            FMLCommonHandler.instance().bus().unregister(handler);
            MinecraftForge.EVENT_BUS.unregister(handler);
        }
    }

    @SubscribeEvent
    public void onEntityConstructing(EntityEvent.EntityConstructing event)
    {
        if (event.entity instanceof EntityPlayer)
        {
            // Every player gets SHPlayerData as it is constructed, before any code reads it.
            event.entity.registerExtendedProperties(SHPlayerData.IDENTIFIER, new SHPlayerData());
        }
    }

    /**
     * A server on the packs read from a new folder (FiskTag's own pack among them), whose
     * overworld has FiskTag enabled, the map location at 100 64 100 and the example map imported,
     * also under the key "setup configuration fisktag:default" stores it by.
     */
    public static WorldServer matchWorld(TemporaryFolder tmp) throws Exception
    {
        // Messages and schematic workers left over from an earlier test are dropped first.
        SimpleNetworkWrapper.PENDING.clear();
        CommonEventHandlerFT.SCHEMATIC_WORKERS.clear();
        File packs = tmp.newFolder("packs");
        Files.write(new File(packs, "marketplace").toPath(), new byte[0]);
        HeroPackLoader.INSTANCE.reload(packs, true, null);

        // The world comes first, because overworld creates the server that is fetched next.
        WorldServer world = overworld(tmp.newFolder("world"));
        MinecraftServer server = MinecraftServer.func_71276_C();
        new FiskTag().serverStart(new FMLServerStartingEvent(server));
        // Written before the commands run, since the import command reads the example map.
        ExampleMap.write(new File(FiskHeroesCore.getSaveDir(), "fisktag/example.zip"));

        for (String line : new String[] {"fisktag setup status enable", "fisktag setup location 100 64 100", "fisktag maps import example"})
        {
            server.func_71187_D().func_71556_a(server, line);
        }

        FTMapData data = FTMapData.get(world);
        // A second key for the same map, the one the setup configuration looks it up by.
        data.maps.put("fisktag/maps:example.zip", data.maps.get("example"));
        return world;
    }

    public static WorldServer overworld(File folder)
    {
        MinecraftServer server = new MinecraftServer(true);
        WorldServer world = new WorldServer(server, folder, 0);
        // The overworld, dimension 0, is the server's only world.
        server.field_71305_c = new WorldServer[] {world};
        return world;
    }

    /** Runs the server's ticks. */
    public static void tick(int ticks)
    {
        for (int i = 0; i < ticks; i++)
        {
            MinecraftServer.func_71276_C().func_71217_p();
        }
    }

    public static EntityPlayerMP player(WorldServer world, String name, double x, double y, double z)
    {
        EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), name), new ItemInWorldManager(world));
        player.func_70107_b(x, y, z);
        world.func_72838_d(player);
        return player;
    }

    public interface Action
    {
        void run() throws Exception;
    }

    /**
     * The lines the "HeroPacks" logger wrote at warn level while the action ran (see
     * log4j2-test.xml).
     */
    public static String warnings(Action action) throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // System.out is swapped only while the action runs, and the stream autoflushes so no line
        // is lost.
        System.setOut(new PrintStream(bytes, true, "UTF-8"));

        try
        {
            action.run();
        }
        finally
        {
            // Restored even when the action throws, so later output is not captured.
            System.setOut(out);
        }

        // Decoded with the same UTF-8 it was written with.
        return bytes.toString("UTF-8");
    }
}
