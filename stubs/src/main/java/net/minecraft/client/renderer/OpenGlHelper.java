/* Stand-in for the engine's GL helper: drawing can't be had here. The last light map coordinates
   are kept, as the loader's version does. */
package net.minecraft.client.renderer;

public class OpenGlHelper
{
    public static int field_77476_b = 0x84C1;
    public static float lastBrightnessX;
    public static float lastBrightnessY;

    public static void func_148821_a(int srcColor, int dstColor, int srcAlpha, int dstAlpha)
    {
    }

    public static void func_77475_a(int unit, float x, float y)
    {
        if (unit == field_77476_b)
        {
            lastBrightnessX = x;
            lastBrightnessY = y;
        }
    }
}
