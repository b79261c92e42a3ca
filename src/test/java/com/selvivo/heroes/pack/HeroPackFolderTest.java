/*
 * Exercises HeroPackLoader over a real packs folder after FiskTag's start, and the marketplace
 * steps against a local HTTPS web server. That server serves the "www" folder beside the hosts
 * file named by the jdk.net.hosts.file property. The tests show that a failed sensitive reload
 * keeps earlier registry objects and that installed marketplace packs are checked against the
 * remote list, with an unagreed licence refused only on the server side. They also cover
 * searching, querying, downloading and then loading a pack, and CurseForge queries failing on a
 * missing or rejected reply. The FML side is global state, so it is switched inside try and
 * restored in finally.
 */
package com.selvivo.heroes.pack;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTTestStart;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.configuration.FiskTagConfigRegistry;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;
import com.selvivo.heroes.marketplace.ApiKeys;
import com.selvivo.heroes.marketplace.LocalMarketplace;
import com.selvivo.heroes.marketplace.MarketplaceException;
import com.selvivo.heroes.marketplace.MarketplaceInstallation;
import com.selvivo.heroes.marketplace.MarketplacePack;
import com.selvivo.heroes.marketplace.RemoteMarketplace;
import com.selvivo.heroes.marketplace.curse.CurseDownloadManager;
import com.selvivo.heroes.marketplace.curse.CurseForge;
import com.selvivo.heroes.marketplace.curse.schemas.CFFile;
import com.selvivo.heroes.marketplace.curse.schemas.CFFileIndex;
import com.selvivo.heroes.marketplace.curse.schemas.CFMod;
import com.selvivo.heroes.pack.exception.HeroPackException;
import com.selvivo.heroes.pack.exception.HeroPackLicenseException;
import com.sun.net.httpserver.HttpsServer;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.io.InputStream;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.web.StandInWebServer;

/**
 * The hero packs folder as FiskHeroes.init reads it (HeroPackLoader.reload(folder, false, null)),
 * with FiskTag's start done, and its marketplace step against the stand-in web server, which
 * serves stubs/standin/www: the keys and pack list at the marketplace host, projects and files at
 * CurseForge's API host.
 */
public class HeroPackFolderTest
{
    @ClassRule
    public static FTTestStart start = new FTTestStart();

    /**
     * Stays null when every bind attempt fails, which is why stopWebServer checks it.
     */
    private static HttpsServer webServer;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startWebServer() throws Exception
    {
        // Another test JVM on this machine may hold the port for a while; after 10 s it is taken
        // to be the README's stand-in web server, running on the same folder.
        for (int i = 0; webServer == null && i < 20; i++)
        {
            try
            {
                // The folder is resolved next to the hosts file, so requests reach whichever hosts
                // that file points at this machine.
                webServer = StandInWebServer.start(new File(new File(System.getProperty("jdk.net.hosts.file")).getParentFile(), "www"));
            }
            catch (BindException e)
            {
                Thread.sleep(500);
            }
        }
    }

    @AfterClass
    public static void stopWebServer()
    {
        if (webServer != null)
        {
            webServer.stop(0);
        }
    }

    static void write(File file, String text) throws Exception
    {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A pack with a weapon and a configuration of its own beside FiskTag's own (loaded at the
     * host's start in ExampleHostHeroPacksTest): a sensitive reload that fails on a bad weapon
     * file keeps both packs' objects.
     */
    @Test
    public void aFailedReloadKeepsThePacksWeaponsAndConfigurations() throws Exception
    {
        File packs = tmp.newFolder("heropacks");
        TestPacks.pack(packs, "mine", "pack.json", "{\"domain\": \"mine\", \"name\": \"Mine\"}",
                "assets/mine/data/fisktag_weapons/blaster.json", "{\"name\": \"mine.blaster\", \"activation\": {\"type\": \"NORMAL\"}, \"projectiles\": [{\"type\": \"BEAM\", \"range\": 32}]}",
                "assets/mine/data/fisktag_configs/arena.json", "{\"teams\": {\"red\": {\"name\": \"r\", \"color\": \"#FF0000\"}, \"blue\": {\"name\": \"b\", \"color\": \"#0000FF\"}}, \"weapons\": [\"mine:blaster\", \"fisktag:sniper\"], \"classes\": [{\"name\": \"mine.class\", \"suit\": \"fisktag:scout\"}], \"gamemodes\": {\"deathmatch\": 1}, \"maps\": {\"example\": {\"repository\": \"fisktag/maps\", \"path\": \"example.zip\"}}}");
        // The asserted count is 1 with one pack in the folder.
        assertEquals(1, TestPacks.reload(packs, true));
        FiskTagConfig arena = FiskTagConfigRegistry.get("mine:arena");
        FiskTagConfig fisktag = FiskTagConfigRegistry.get("fisktag:default");
        // The arena lists two weapons: the pack's own blaster and FiskTag's sniper.
        assertEquals(2, arena.getWeapons().size());

        // The truncated weapon JSON makes the next sensitive reload throw.
        TestPacks.pack(packs, "other", "pack.json", "{\"domain\": \"other\"}", "assets/other/data/fisktag_weapons/w.json", "{\"cooldown\": ");
        assertThrows(HeroPackException.class, () -> TestPacks.reload(packs, true));
        // assertSame checks that the registries still hold the very instances from before the
        // failed reload, not reloaded copies.
        assertSame(arena, FiskTagConfigRegistry.get("mine:arena"));
        assertSame(fisktag, FiskTagConfigRegistry.get("fisktag:default"));
        assertSame(arena.getWeapons().get(0), FiskTagWeaponRegistry.get("mine:blaster"));
    }

    /**
     * Installed packs: "mkt" and "lic" are listed at the marketplace, "gone" is not. A server
     * refuses the whole reload while lic's licence is not agreed (keeping the packs it had); a
     * client loads it.
     */
    @Test
    public void theMarketplaceStepValidatesInstallationsAndKeepsTheLicenceCheck() throws Exception
    {
        File packs = tmp.newFolder("heropacks");
        File market = LocalMarketplace.setupDirectory(packs);

        for (String domain : new String[] {"gone", "lic", "mkt"})
        {
            TestPacks.pack(market, domain, "pack.json", "{\"domain\": \"" + domain + "\"}");
            // Each pack is written into the marketplace folder with a record naming it as its
            // file. Only "lic" gets an unagreed licence.
            write(new File(market, domain + ".json"), "{\"domain\": \"" + domain + "\", \"file\": \"" + domain + "\"" + (domain.equals("lic") ? ", \"license\": {\"agreed\": false}" : "") + "}");
        }

        Side side = FMLCommonHandler.instance().getSide();

        try
        {
            FMLCommonHandler.instance().setSide(Side.CLIENT);
            // On the client side the unagreed licence does not stop "lic" from loading.
            HeroPackLoader.INSTANCE.reload(packs, false, null);
            PackReference lic = HeroPackLoader.INSTANCE.getPack("lic");
            assertNotNull(lic);

            FMLCommonHandler.instance().setSide(Side.SERVER);
            assertThrows(HeroPackLicenseException.class, () -> HeroPackLoader.INSTANCE.reload(packs, false, null));
            // The refused server reload leaves the pack reference from the client reload in place.
            assertSame(lic, HeroPackLoader.INSTANCE.getPack("lic"));

            FMLCommonHandler.instance().setSide(Side.SERVER);
            // Marking the licence agreed lets the same server reload go through.
            write(new File(market, "lic.json"), "{\"domain\": \"lic\", \"file\": \"lic\", \"license\": {\"agreed\": true}}");
            HeroPackLoader.INSTANCE.reload(packs, false, null);
        }
        finally
        {
            FMLCommonHandler.instance().setSide(side);
        }

        assertNotNull(HeroPackLoader.INSTANCE.getPack("lic"));
        assertNotNull(HeroPackLoader.INSTANCE.getPack("mkt"));
        // "gone" is absent from the remote list, so it is not loaded. It ends the missing-packs
        // list, with the removal reason the list gives.
        assertNull(HeroPackLoader.INSTANCE.getPack("gone"));
        List<MarketplaceInstallation> missing = HeroPackEngine.getMissingMarketplacePacks();
        assertEquals("gone", missing.get(missing.size() - 1).domain);
        assertEquals("Removed by its author", RemoteMarketplace.getRemovalReason("gone"));
    }

    /**
     * The marketplace screen's way to a pack: search the list, query its CurseForge project and
     * file, download the file into the marketplace folder; the next reload loads it.
     */
    @Test
    public void aSearchedPackIsDownloadedFromCurseForgeAndLoads() throws Exception
    {
        CompletableFuture<MarketplacePack> found = new CompletableFuture<>();
        // The search runs asynchronously and completes the future through its callbacks. get waits
        // up to 10 seconds.
        RemoteMarketplace.initAndSearch("mkt", found::complete, found::completeExceptionally);
        MarketplacePack pack = found.get(10, TimeUnit.SECONDS);
        assertEquals(1001, pack.project.id);
        CFFileIndex index = pack.project.latestFilesIndexes.get(0);
        assertEquals(1001, index.modId);

        CFFile file = RemoteMarketplace.getOrQueryFile(index);

        // getOrQueryFile returns null until its background query answers, so it is polled every 10
        // ms for up to 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; file == null && System.currentTimeMillis() < end; file = RemoteMarketplace.getOrQueryFile(index))
        {
            Thread.sleep(10);
        }

        assertEquals("Market Pack.zip", file.fileName);
        File packs = tmp.newFolder("heropacks");
        File market = LocalMarketplace.setupDirectory(packs);
        CurseDownloadManager download = new CurseDownloadManager(file);

        try (InputStream input = download.start())
        {
            // The file is saved under its own name, matching the "file" that the mkt record then
            // names.
            Files.copy(input, new File(market, file.fileName).toPath());
        }

        assertTrue(download.getTracker().isComplete());
        write(new File(market, "mkt.json"), "{\"domain\": \"mkt\", \"file\": \"Market Pack.zip\"}");
        HeroPackLoader.INSTANCE.reload(packs, false, null);
        assertEquals("Market Pack", HeroPackLoader.INSTANCE.getPack("mkt").name);

        CompletableFuture<MarketplacePack> none = new CompletableFuture<>();
        RemoteMarketplace.initAndSearch("nothing", none::complete, none::completeExceptionally);
        // A search with no match completes with null rather than an exception.
        assertNull(none.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void curseForgeQueriesFailOnAMissingOrRejectedReply() throws Exception
    {
        // Keys are loaded before any query is sent.
        ApiKeys.load();
        // Project 1002 gets no usable reply, and 1001 fails when the check rejects its data. With
        // an accepting check, 1001 returns its data.
        assertThrows(MarketplaceException.class, () -> CurseForge.query(CFMod.Response.class, "/v1/mods/1002", t -> true));
        assertThrows(MarketplaceException.class, () -> CurseForge.query(CFMod.Response.class, "/v1/mods/1001", t -> t.data.id == 1002));
        assertEquals(2002, CurseForge.query(CFMod.Response.class, "/v1/mods/1001", t -> true).data.latestFilesIndexes.get(0).fileId);
    }
}
