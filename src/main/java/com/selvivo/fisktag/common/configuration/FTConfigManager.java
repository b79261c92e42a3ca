/*
 * Downloads each map repository of a FiskTag configuration as a zip, parses its map.json and
 * schematic into an FTMap, and stores the results in the world's FTMapData keyed by map
 * identifier. importMaps is the entry point and uses an atomic flag, exposed by isImporting, to
 * keep imports from running at the same time. importMap opens the connection and turns I/O
 * failures into FTConfigException. readMap does the zip parsing and can also be fed any stream
 * directly.
 */
package com.selvivo.fisktag.common.configuration;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.common.game.FTMap;
import com.selvivo.fisktag.schematic.Schematic;
import com.selvivo.heroes.util.connection.WebConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.minecraft.world.World;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FTConfigManager
{
    public static final Logger LOGGER = LogManager.getLogger();

    private static AtomicBoolean importing = new AtomicBoolean();

    public static boolean isImporting()
    {
        return importing.get();
    }

    public static boolean importMaps(World world, FiskTagConfig config) throws FTConfigException
    {
        // Only one import may run at a time; a rejected call must not clear the running import's flag
        if (!importing.compareAndSet(false, true))
        {
            return false;
        }

        try
        {
            LOGGER.info("Starting import of maps for FiskTag configuration {}", config.getName());

            FTMapData data = FTMapData.get(world);

            // The first repository that fails throws out of the loop: maps imported before it stay
            // in data, the remaining repositories are not tried, and the call after the loop is
            // skipped.
            for (FiskTagConfig.MapRepository repo : config.getMaps().values())
            {
                FTMap map = importMap(config, repo);
                data.maps.put(map.identifier, map);
            }

            data.func_76185_a();

            LOGGER.info("Finished configuration map import!");
            return true;
        }
        finally
        {
            // Cleared on success and on any exception, so a failed import does not block later
            // ones.
            importing.set(false);
        }
    }

    private static FTMap importMap(FiskTagConfig config, FiskTagConfig.MapRepository repo) throws FTConfigException
    {
        LOGGER.info("Importing '{}' from {} for key '{}'...", repo.path, repo.repository, repo.key);
        try
        {
            // An unsuccessful connection is turned into an FTConfigException carrying the response
            // code and message.
            return readMap(WebConnection.start(repo.url).orThrow((message, code) -> new FTConfigException("Could not connect to " + repo.repository + ": " + code + " " + message)).stream(), repo.globalId);
        }
        catch (FileNotFoundException e)
        {
            throw new FTConfigException("File not found in " + repo.globalId + ": " + e.getMessage(), e);
        }
        catch (IOException e)
        {
            throw new FTConfigException("Could not connect to " + repo.repository + ": " + e, e);
        }
    }

    public static FTMap readMap(InputStream in, String id) throws IOException
    {
        // Closing the zip stream also closes the caller's stream.
        try (ZipInputStream zip = new ZipInputStream(in))
        {
            FTMap map = null;
            Schematic schematic = null;

            ZipEntry entry;

            // If several entries match, the last map.json or .schematic read wins; all other
            // entries are ignored.
            while ((entry = zip.getNextEntry()) != null)
            {
                if (entry.getName().equals("map.json"))
                {
                    // Each entry is buffered in full so the parser gets its own stream and cannot
                    // close the zip stream before later entries are read.
                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    IOUtils.copy(zip, bout);

                    map = FTMap.read(id, new InputStreamReader(new ByteArrayInputStream(bout.toByteArray())));
                }
                else if (entry.getName().endsWith(".schematic"))
                {
                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    IOUtils.copy(zip, bout);

                    schematic = Schematic.read(new ByteArrayInputStream(bout.toByteArray()));
                }
            }

            // map.json is checked first, so an archive missing both parts reports map.json.
            if (map == null)
            {
                throw new FileNotFoundException("map.json");
            }
            else if (schematic == null)
            {
                throw new FileNotFoundException("terrain.schematic");
            }

            // The schematic is attached only after both parts are found, so their order in the
            // archive does not matter.
            map.loadSchematic(schematic);
            return map;
        }
    }
}
