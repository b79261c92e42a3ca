/* Stand-in for the loader's mod list: the loader can't be had here. No other mods are loaded here. */
package cpw.mods.fml.common;

public class Loader
{
    public static boolean isModLoaded(String modId)
    {
        return false;
    }
}
