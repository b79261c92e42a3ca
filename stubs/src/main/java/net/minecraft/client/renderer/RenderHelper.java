/* Stand-in for the engine's item lighting switches: drawing can't be had here, so they do nothing. */
package net.minecraft.client.renderer;

public class RenderHelper
{
    public static void func_74518_a()
    {
    }

    public static void func_74519_b()
    {
    }

    public static void func_74520_c()
    {
    }
}
