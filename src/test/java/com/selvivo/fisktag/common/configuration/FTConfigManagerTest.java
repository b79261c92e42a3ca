package com.selvivo.fisktag.common.configuration;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTMapData;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.web.StandInWebServer;

/**
 * Imports through WebConnection from the stand-in web server on 127.0.0.1:443, which the test JVM
 * reaches as raw.githubusercontent.com (see mod/pom.xml).
 */
public class FTConfigManagerTest
{
    private static File www;
    private static HttpsServer server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        www = Files.createTempDirectory("www").toFile();
        zip("map.zip", "map.json", "terrain.schematic");
        zip("nojson.zip", "terrain.schematic");
        zip("noschematic.zip", "map.json");
        server = StandInWebServer.start(www);
    }

    /**
     * Writes a zip into the test/maps repository with a one-block schematic and a named map.json.
     */
    private static void zip(String name, String... entries) throws Exception
    {
        File file = new File(www, "raw.githubusercontent.com/test/maps/master/" + name);
        file.getParentFile().mkdirs();

        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file)))
        {
            for (String entry : entries)
            {
                out.putNextEntry(new ZipEntry(entry));

                if (entry.equals("map.json"))
                {
                    out.write("{\"name\": \"Test Map\"}".getBytes(StandardCharsets.UTF_8));
                }
                else
                {
                    NBTTagCompound nbt = new NBTTagCompound();
                    nbt.func_74777_a("Width", (short) 1);
                    nbt.func_74777_a("Height", (short) 1);
                    nbt.func_74777_a("Length", (short) 1);
                    nbt.func_74773_a("Blocks", new byte[1]);
                    nbt.func_74773_a("Data", new byte[1]);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    CompressedStreamTools.func_74799_a(nbt, bytes);
                    out.write(bytes.toByteArray());
                }

                out.closeEntry();
            }
        }
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        server.stop(0);
        FileUtils.deleteDirectory(www);
    }

    private static FiskTagConfig config(String path)
    {
        FiskTagConfig.MapRepository repo = new FiskTagConfig.MapRepository("key", "test/maps", path, 1);
        return new FiskTagConfig(300, 0, null, null, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.singletonMap("key", repo), null);
    }

    @Test
    public void importsTheConfigsMapsFromTheirRepository() throws Exception
    {
        World world = new World(false);
        FiskTagConfig config = config("map.zip");

        assertTrue(FTConfigManager.importMaps(world, config));

        FTMapData data = FTMapData.get(world);
        assertTrue(config.isImported(data));
        assertEquals("Test Map", data.maps.get("test/maps:map.zip").getName());
        assertFalse(FTConfigManager.isImporting());
    }

    @Test
    public void missingFilesAndBadZipsFailAndARunningImportRefusesAnother() throws Exception
    {
        World world = new World(false);

        for (String[] failure : Arrays.asList(new String[] {"missing.zip", "Could not connect to test/maps: 404 Not Found"},
                new String[] {"nojson.zip", "File not found in test/maps:nojson.zip: map.json"},
                new String[] {"noschematic.zip", "File not found in test/maps:noschematic.zip: terrain.schematic"}))
        {
            assertEquals(failure[1], assertThrows(FTConfigException.class, () -> FTConfigManager.importMaps(world, config(failure[0]))).getMessage());
            assertFalse(FTConfigManager.isImporting());
        }

        assertTrue(FTMapData.get(world).maps.isEmpty());

        Field field = FTConfigManager.class.getDeclaredField("importing");
        field.setAccessible(true);
        AtomicBoolean importing = (AtomicBoolean) field.get(null);
        importing.set(true);

        try
        {
            assertFalse(FTConfigManager.importMaps(world, config("map.zip")));
            assertTrue(FTConfigManager.isImporting());
        }
        finally
        {
            importing.set(false);
        }
    }
}
