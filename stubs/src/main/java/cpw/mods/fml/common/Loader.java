/* Stand-in for the mod loader's mod list: the loader can't be had here. The host marks the mods it
   loads through markLoaded(). */
package cpw.mods.fml.common;

import java.util.HashSet;
import java.util.Set;

public class Loader
{
    private static final Set<String> loaded = new HashSet<>();

    public static boolean isModLoaded(String modid)
    {
        return loaded.contains(modid);
    }

    public static void markLoaded(String modid)
    {
        loaded.add(modid);
    }
}
