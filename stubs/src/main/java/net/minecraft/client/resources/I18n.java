/* Stand-in for the engine's client translations: the engine can't be had here. Uses the same
   table as the translation stand-in. */
package net.minecraft.client.resources;

import net.minecraft.util.StatCollector;

public class I18n
{
    public static String func_135052_a(String key, Object... args)
    {
        return StatCollector.func_74837_a(key, args);
    }
}
