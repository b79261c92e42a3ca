/* Stand-in for the mod loader's mod list: the loader can't be had here. The host marks the mods it
   loads through markLoaded(), and names the mod whose loading stage runs with setActiveMod(). */
package cpw.mods.fml.common;

import java.util.HashSet;
import java.util.Set;

public class Loader
{
    private static final Set<String> loaded = new HashSet<>();
    private static String activeMod;

    public static boolean isModLoaded(String modid)
    {
        return loaded.contains(modid);
    }

    public static void markLoaded(String modid)
    {
        loaded.add(modid);
    }

    public static void setActiveMod(String modid)
    {
        activeMod = modid;
    }

    /** The mod whose loading stage runs now, or null outside of them. */
    public static String activeModId()
    {
        return activeMod;
    }
}
