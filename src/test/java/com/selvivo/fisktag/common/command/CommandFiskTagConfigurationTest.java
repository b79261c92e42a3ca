/*
 * Runs FiskTag's setup and maps commands at a server console and checks the messages they send
 * back. A local HTTPS server, started once for the class, serves zip archives written under a www
 * folder beside the hosts file the JVM uses. Before each test, a new server and world get FiskTag
 * enabled and a set of configurations, each naming one archive. The import runs on its own thread,
 * so importAnswer joins that thread by name before reading the console's last message. The
 * configuration registry is reset before each test and restored after it.
 */
package com.selvivo.fisktag.common.command;

import static org.junit.Assert.*;

import com.mojang.authlib.GameProfile;
import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FiskTag;
import com.selvivo.fisktag.common.configuration.FTConfigManager;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.configuration.FiskTagConfigRegistry;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.heroes.pack.ReloadContainer;
import com.sun.net.httpserver.HttpsServer;

import cpw.mods.fml.common.event.FMLServerStartingEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldServer;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.web.StandInWebServer;

/**
 * /fisktag setup configuration typed at the stand-in server's console. The import goes through
 * WebConnection to the stand-in web server on 127.0.0.1:443, which the test JVM reaches as
 * raw.githubusercontent.com (see mod/pom.xml). It serves stubs/standin/www, where the example map
 * that FiskTag's own configuration names is written, as the README's run uses it.
 */
public class CommandFiskTagConfigurationTest
{
    /**
     * Root of the served files; the test-only archives under it are deleted after the class.
     */
    private static File www;
    /**
     * Stays null when binding failed because a server was already running on the port; then there
     * is nothing to stop.
     */
    private static HttpsServer webServer;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MinecraftServer server;
    private WorldServer world;

    @BeforeClass
    public static void startWebServer() throws Exception
    {
        FTNetworkManager.registerPackets();
        // jdk.net.hosts.file points the JVM's host lookups at a file; the served folder sits next
        // to it.
        www = new File(new File(System.getProperty("jdk.net.hosts.file")).getParentFile(), "www");
        ExampleMap.write(new File(www, "raw.githubusercontent.com/fisktag/maps/master/example.zip"));
        // The two flags choose which of the map's files go into the archive. nojson lacks map.json
        // and noschematic lacks terrain.schematic, which are the errors errorPaths expects.
        ExampleMap.write(new File(www, "raw.githubusercontent.com/test/maps/master/nojson.zip"), false, true);
        ExampleMap.write(new File(www, "raw.githubusercontent.com/test/maps/master/noschematic.zip"), true, false);

        try
        {
            webServer = StandInWebServer.start(www);
        }
        catch (BindException e)
        {
            // The README's stand-in web server is running already, on the same folder.
        }
    }

    @AfterClass
    public static void stopWebServer() throws Exception
    {
        if (webServer != null)
        {
            webServer.stop(0);
        }

        // Only the test archives are removed; the example archive stays in the served folder.
        FileUtils.deleteDirectory(new File(www, "raw.githubusercontent.com/test"));
    }

    /**
     * A server with the overworld, FiskTag enabled on it, and a configuration for each zip.
     */
    @Before
    public void startServer()
    {
        // The server has a single world, dimension 0. FiskTag is started on it and then enabled
        // through the console command, as an operator would do it.
        server = new MinecraftServer(true);
        world = new WorldServer(server, tmp.getRoot(), 0);
        server.field_71305_c = new WorldServer[] {world};
        new FiskTag().serverStart(new FMLServerStartingEvent(server));
        answer("fisktag setup status enable");

        ReloadContainer reload = new ReloadContainer();
        Map<ResourceLocation, FiskTagConfig> configs = reload.getObjects(FiskTagConfig.class);
        // test:example names the example archive written above. test:missing names an archive that
        // is never written, so the web server answers it with 404.
        configs.put(new ResourceLocation("test", "example"), config("fisktag/maps", "example.zip"));

        for (String path : new String[] {"missing", "nojson", "noschematic"})
        {
            configs.put(new ResourceLocation("test", path), config("test/maps", path + ".zip"));
        }

        // Clears the registry so it holds only these test configurations; restoreConfigs undoes
        // this after each test.
        FiskTagConfigRegistry.INSTANCE.reset();
        FiskTagConfigRegistry.INSTANCE.inject(reload);
    }

    @After
    public void restoreConfigs()
    {
        FiskTagConfigRegistry.INSTANCE.restore();
    }

    private static FiskTagConfig config(String repository, String path)
    {
        // The repository is keyed "map" both here and in the single-entry map the configuration
        // gets.
        FiskTagConfig.MapRepository repo = new FiskTagConfig.MapRepository("map", repository, path, 1);
        return new FiskTagConfig(300, 0, null, null, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.singletonMap("map", repo), null);
    }

    private IChatComponent last()
    {
        // Console messages are kept in order; calling this with none sent would throw.
        return server.chatMessages.get(server.chatMessages.size() - 1);
    }

    private String answer(String line)
    {
        // Runs the line as if typed at the console and returns the translation key of the reply,
        // so callers compare keys rather than text.
        server.func_71187_D().func_71556_a(server, line);
        return ((ChatComponentTranslation) last()).func_150268_i();
    }

    /**
     * Runs the import command and waits for its thread; the last message it sent the console.
     */
    private IChatComponent importAnswer(String config) throws Exception
    {
        int start = server.chatMessages.size();
        server.func_71187_D().func_71556_a(server, "fisktag setup configuration " + config);

        // Every live thread is scanned because the importer is only known by its name. The
        // 10-second join keeps a hung import from blocking the test, and a thread that has already
        // ended is not found.
        for (Thread t : Thread.getAllStackTraces().keySet())
        {
            if (t.getName().equals("FiskTag Configuration Importer"))
            {
                t.join(10000);
            }
        }

        // The first message after the command must be the start notice; errorPaths shows that even
        // a refused import sends it first.
        assertEquals("commands.fisktag.setup.configuration.start", ((ChatComponentTranslation) server.chatMessages.get(start)).func_150268_i());
        return last();
    }

    @Test
    public void importsTheConfigsMapsAndTellsTheOperators() throws Exception
    {
        EntityPlayerMP op = new EntityPlayerMP(server, world, new GameProfile(UUID.randomUUID(), "Alex"), new ItemInWorldManager(world));
        // Adding the player to the server's player list and making it a level-4 operator means the
        // success message also reaches it.
        server.func_71203_ab().field_72404_b.add(op);
        server.func_71203_ab().addOp("Alex", 4);

        assertEquals("commands.fisktag.setup.configuration.success", ((ChatComponentTranslation) importAnswer("test:example")).func_150268_i());
        assertEquals("commands.fisktag.setup.configuration.success", ((ChatComponentTranslation) op.chatMessages.get(op.chatMessages.size() - 1)).func_150268_i());

        FTMapData data = FTMapData.get(world);
        assertTrue(FiskTagConfigRegistry.get("test:example").isImported(data));
        // Imported maps are keyed by repository and file name joined with a colon.
        assertEquals("Example", data.maps.get("fisktag/maps:example.zip").getName());
        assertEquals("commands.fisktag.maps.list.entry", answer("fisktag maps list"));
    }

    @Test
    public void errorPaths() throws Exception
    {
        assertEquals("commands.fisktag.failure.unknownConfig", answer("fisktag setup configuration test:nowhere"));
        // Failures are compared by their full text, since they carry the repository and file;
        // replies elsewhere are compared by translation key.
        assertEquals("Could not connect to test/maps: 404 Not Found", importAnswer("test:missing").func_150260_c());
        assertEquals("File not found in test/maps:nojson.zip: map.json", importAnswer("test:nojson").func_150260_c());
        assertEquals("File not found in test/maps:noschematic.zip: terrain.schematic", importAnswer("test:noschematic").func_150260_c());
        // None of the failed imports leaves a map in the world data.
        assertTrue(FTMapData.get(world).maps.isEmpty());

        // A running import refuses a second one and is left running.
        Field field = FTConfigManager.class.getDeclaredField("importing");
        field.setAccessible(true);
        // The static flag is set by hand to act as an import in progress. The finally block clears
        // it, so later tests can import.
        AtomicBoolean importing = (AtomicBoolean) field.get(null);
        importing.set(true);

        try
        {
            assertEquals("commands.fisktag.setup.configuration.alreadyStarted", ((ChatComponentTranslation) importAnswer("test:example")).func_150268_i());
            assertTrue(FTConfigManager.isImporting());
        }
        finally
        {
            importing.set(false);
        }
    }
}
