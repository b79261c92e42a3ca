package com.selvivo.heroes.util;

import com.selvivo.heroes.common.event.ClientRenderHandler;

import net.minecraft.client.renderer.OpenGlHelper;

public class SHRenderHelper
{
    private static float prevLightmapX;
    private static float prevLightmapY;

    /**
     * The value at the frame being drawn, between its last tick (prev) and this tick (cur).
     */
    public static float interpolate(float cur, float prev)
    {
        return prev + (cur - prev) * ClientRenderHandler.renderTick;
    }

    public static double interpolate(double cur, double prev)
    {
        return prev + (cur - prev) * ClientRenderHandler.renderTick;
    }

    /**
     * Sets a packed light value (block light in the low 16 bits, sky light in the high), keeping the
     * one in use for resetLighting.
     */
    public static void setLighting(int lighting)
    {
        prevLightmapX = OpenGlHelper.lastBrightnessX;
        prevLightmapY = OpenGlHelper.lastBrightnessY;
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lighting % 65536, lighting / 65536);
    }

    public static void resetLighting()
    {
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, prevLightmapX, prevLightmapY);
    }
}
