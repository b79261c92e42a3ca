package com.selvivo.heroes.marketplace;

import com.selvivo.heroes.pack.HeroPackEngine;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The packs installed from the marketplace, read from the installation records (*.json) in the
 * marketplace folder. A pack counts as installed only while its domain has a record.
 */
public class LocalMarketplace
{
    /**
     * Keyed by domain. Two records with one domain leave only the later one, and the order of
     * listFiles is unspecified.
     */
    private final Map<String, MarketplaceInstallation> installations = new HashMap<>();
    /**
     * Keyed by pack file name, not by domain.
     */
    private final Set<String> disabled = new HashSet<>();

    /**
     * Instances come only from load.
     */
    private LocalMarketplace()
    {
    }

    /**
     * The "marketplace" folder inside the HeroPack folder, created if needed; null if it can't be.
     */
    public static File setupDirectory(File packs)
    {
        File dir = new File(packs, "marketplace");

        // mkdirs also fails when a plain file already has this name.
        if (dir.isDirectory() || dir.mkdirs())
        {
            return dir;
        }

        HeroPackEngine.LOGGER.error("Failed to create marketplace directory: {}", dir);
        return null;
    }

    /**
     * A record that can't be read goes to errorHandler and is left out; only a folder that can't
     * be listed fails the whole load.
     */
    public static LocalMarketplace load(File dir, Consumer<MarketplaceException> errorHandler) throws MarketplaceException
    {
        File[] files = dir.listFiles((parent, name) -> name.endsWith(".json"));

        // listFiles gives null when dir is not a folder or can't be read.
        if (files == null)
        {
            throw new MarketplaceException("Could not list marketplace installations: " + dir);
        }

        LocalMarketplace marketplace = new LocalMarketplace();

        for (File file : files)
        {
            try (Reader reader = Files.newBufferedReader(file.toPath()))
            {
                // Gson gives null for an empty file, which the check below rejects.
                MarketplaceInstallation installation = RemoteMarketplace.GSON.fromJson(reader, MarketplaceInstallation.class);

                if (installation == null || installation.domain == null || installation.file == null)
                {
                    throw new JsonParseException("domain and file are required");
                }

                marketplace.installations.put(installation.domain, installation);

                // A disabled pack keeps its record and still counts as installed.
                if (!installation.enabled)
                {
                    marketplace.disabled.add(installation.file);
                }
            }
            catch (IOException | JsonParseException e)
            {
                errorHandler.accept(new MarketplaceException("Could not read marketplace installation " + file.getName() + ": " + e, e));
            }
        }

        return marketplace;
    }

    public boolean isDisabled(String fileName)
    {
        return disabled.contains(fileName);
    }

    public MarketplaceInstallation getInstallation(String domain)
    {
        return installations.get(domain);
    }
}
