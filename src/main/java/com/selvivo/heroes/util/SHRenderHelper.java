package com.selvivo.heroes.util;

import com.selvivo.heroes.common.event.ClientRenderHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.util.Vec3;

import org.lwjgl.opengl.GL11;

public class SHRenderHelper
{
    /**
     * Shared instance. Vec3 fields can be changed, so callers must not modify it.
     */
    public static final Vec3 WHITE = Vec3.func_72443_a(1, 1, 1);

    /**
     * Only one saved pair exists: a nested setLighting overwrites it, and resetLighting then
     * restores only the most recent one.
     */
    private static float prevLightmapX;
    private static float prevLightmapY;

    /**
     * The value at the frame being drawn, between its last tick (prev) and this tick (cur).
     */
    public static float interpolate(float cur, float prev)
    {
        // A renderTick of 0 gives prev and 1 gives cur.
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
        // The block part becomes X and the sky part Y: 0x00F000F0 gives 240 and 240.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lighting % 65536, lighting / 65536);
    }

    public static void resetLighting()
    {
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, prevLightmapX, prevLightmapY);
    }

    /**
     * Each channel of the two ARGB colours mixed, from a at 0 to b at 1.
     */
    public static int blend(int a, int b, float t)
    {
        int color = 0;

        for (int shift = 0; shift < 32; shift += 8)
        {
            // Shift 24 takes the alpha; & 0xFF undoes the sign extension of >>.
            int ca = a >> shift & 0xFF;
            int cb = b >> shift & 0xFF;
            // t must stay within 0-1, or a channel can leave 0-255 and spill into its neighbour.
            color |= Math.round(ca + (cb - ca) * t) << shift;
        }

        return color;
    }

    /**
     * The colour at a quarter of its brightness, as text shadows are drawn; alpha is kept.
     */
    public static int getShadowColor(int color)
    {
        // The mask clears each channel's two low bits so the shift cannot carry them into the
        // channel below: 0xFFFFFF gives 0x3F3F3F.
        return (color & 0xFCFCFC) >> 2 | color & 0xFF000000;
    }

    /**
     * The colour at half its brightness; alpha is kept.
     */
    public static int getHalfShadowColor(int color)
    {
        // The mask clears each channel's low bit for the same reason: 0xFFFFFF gives 0x7F7F7F.
        return (color & 0xFEFEFE) >> 1 | color & 0xFF000000;
    }

    /**
     * The red, green and blue of an RGB colour as x, y and z, each from 0 to 1.
     */
    public static Vec3 getColorFromHex(int color)
    {
        // The alpha bits are ignored: 0xFF8000 gives (1, about 0.5, 0).
        return Vec3.func_72443_a((color >> 16 & 0xFF) / 255.0, (color >> 8 & 0xFF) / 255.0, (color & 0xFF) / 255.0);
    }

    public static void setGlColor(int color, float alpha)
    {
        GL11.glColor4f((color >> 16 & 0xFF) / 255.0F, (color >> 8 & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, alpha);
    }

    /**
     * Limits drawing to a rectangle given in scaled screen coordinates, from the top left, until
     * endGlScissor.
     */
    public static void startGlScissor(float x, float y, float width, float height)
    {
        Minecraft mc = Minecraft.func_71410_x();
        // The GUI scale factor for the window's pixel size.
        int scale = new ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d).func_78325_e();

        // GL counts from the bottom left of the window, in window pixels.
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        // The bottom edge is counted up from the window's bottom. In a 480-pixel window at scale
        // 2, y 10 with height 20 starts at 480 - 60 = 420.
        GL11.glScissor(Math.round(x * scale), Math.round(mc.field_71440_d - (y + height) * scale), Math.round(width * scale), Math.round(height * scale));
    }

    public static void endGlScissor()
    {
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }

    /**
     * Untextured, unlit, additive and at full brightness, as glowing effects are drawn, until
     * finishRenderLightning.
     */
    public static void setupRenderLightning()
    {
        // The pushed bits cover the enables, blend function and alpha test changed below; every
        // call must be paired with finishRenderLightning, which pops them.
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_LIGHTING_BIT);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_BLEND);
        // Adds the source colour onto what is already drawn, so overlapping effects brighten.
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        // Drops only pixels with next to no alpha.
        GL11.glAlphaFunc(GL11.GL_GREATER, 0.003921569F);
        // Also saves the lightmap values that resetLighting restores.
        setLighting(61680);
    }

    public static void finishRenderLightning()
    {
        resetLighting();
        GL11.glPopAttrib();
    }

    /**
     * Turns the Z axis to point along the direction.
     */
    public static void faceVec(Vec3 dir)
    {
        double horizontal = Math.sqrt(dir.field_72450_a * dir.field_72450_a + dir.field_72449_c * dir.field_72449_c);
        // Yaw about Y from x and z, then pitch about X from height over horizontal length: (0, 1,
        // 0) gives yaw 0 and pitch -90.
        GL11.glRotatef((float) Math.toDegrees(Math.atan2(dir.field_72450_a, dir.field_72449_c)), 0, 1, 0);
        GL11.glRotatef((float) -Math.toDegrees(Math.atan2(dir.field_72448_b, horizontal)), 1, 0, 0);
    }
}
