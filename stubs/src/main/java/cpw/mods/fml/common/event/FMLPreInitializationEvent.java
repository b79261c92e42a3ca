/* Stand-in for the loader's first loading stage given to a mod: the loader can't be had here. */
package cpw.mods.fml.common.event;

import cpw.mods.fml.relauncher.Side;

import java.io.File;

public class FMLPreInitializationEvent
{
    private final File configFile;
    private final Side side;

    /** The mod's config file is <config folder>/<mod id>.cfg. */
    public FMLPreInitializationEvent(File configFolder, String modId, Side side)
    {
        configFile = new File(configFolder, modId + ".cfg");
        this.side = side;
    }

    public File getSuggestedConfigurationFile()
    {
        return configFile;
    }

    /** The config folder itself, which sits in the run folder. */
    public File getModConfigurationDirectory()
    {
        return configFile.getParentFile();
    }

    public Side getSide()
    {
        return side;
    }
}
