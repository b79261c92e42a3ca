/* Stand-in for the engine's string helpers: the engine can't be had here. */
package net.minecraft.util;

public class StringUtils
{
    /** Game ticks (20 a second) as minutes:seconds. */
    public static String func_76337_a(int ticks)
    {
        int seconds = ticks / 20;
        int minutes = seconds / 60;
        seconds %= 60;
        return seconds < 10 ? minutes + ":0" + seconds : minutes + ":" + seconds;
    }

    public static boolean func_151246_b(String s)
    {
        return s == null || s.isEmpty();
    }
}
