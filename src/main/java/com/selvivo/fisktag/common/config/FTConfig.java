package com.selvivo.fisktag.common.config;

import cpw.mods.fml.relauncher.Side;

import java.io.File;

import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;

/**
 * FiskTag's config file. It is kept open so settings changed at run time, such as tutorial
 * progress, can be saved back to it.
 */
public class FTConfig
{
    public static Configuration configFile;

    /**
     * Client only: the tutorial steps already completed, as the tutorial stores them.
     */
    public static Property tutorialCompletion;

    /**
     * Reads the file, takes the client settings on the client, and writes the file back so
     * missing entries appear with their defaults.
     */
    public static void register(File file, Side side)
    {
        configFile = new Configuration(file);

        if (side.isClient())
        {
            // A missing entry becomes 0, meaning no steps completed.
            tutorialCompletion = configFile.get("client", "tutorialCompletion", 0);
        }

        // Saving right after reading writes any new default into the file. On the server,
        // tutorialCompletion stays null.
        configFile.save();
    }
}
