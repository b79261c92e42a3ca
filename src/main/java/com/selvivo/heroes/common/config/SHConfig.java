package com.selvivo.heroes.common.config;

import cpw.mods.fml.relauncher.Side;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

/**
 * Owns the mod's config file; kept so settings changed at run time can be saved back to it.
 */
public class SHConfig
{
    public static Configuration configFile;

    /**
     * Reads the file, fills the client settings on the client, and writes the file back so entries
     * missing from it appear with their defaults.
     */
    public static void load(File file, Side side)
    {
        configFile = new Configuration(file);

        // A dedicated server never reads the client settings, so its save doesn't add their
        // entries to the file.
        if (side.isClient())
        {
            SHClientConfig.load(configFile, side);
        }

        configFile.save();
    }
}
