/*
 * Keeps smoothed per-tick values for the arrow keys and the Z, X, C and V keys, so drawn buttons
 * ease in and out. update() must run once per tick: it saves each value as the previous one, then
 * moves it toward its key's target. The getters blend current and previous values through
 * SHRenderHelper.interpolate.
 */
package com.selvivo.heroes.common.gameboii;

import com.selvivo.gameboii.engine.InputKey;
import com.selvivo.heroes.util.SHRenderHelper;

public class GameboiiButtons
{
    private static float vertical, prevVertical;
    private static float horizontal, prevHorizontal;
    private static float z, prevZ;
    private static float x, prevX;
    private static float c, prevC;
    private static float v, prevV;

    public static void update()
    {
        prevVertical = vertical;
        prevHorizontal = horizontal;
        prevZ = z;
        prevX = x;
        prevC = c;
        prevV = v;

        // Dividing the gap by 1.25 closes 80% of it each tick, so a held key goes 0, 0.8, 0.96.
        final float fade = 1.25F;
        vertical += ((InputKey.UP.isPressed() ? 1 : 0) + (InputKey.DOWN.isPressed() ? -1 : 0) - vertical) / fade;
        horizontal += ((InputKey.LEFT.isPressed() ? 1 : 0) + (InputKey.RIGHT.isPressed() ? -1 : 0) - horizontal) / fade;
        z += ((InputKey.Z.isPressed() ? 1 : 0) - z) / fade;
        x += ((InputKey.X.isPressed() ? 1 : 0) - x) / fade;
        c += ((InputKey.C.isPressed() ? 1 : 0) - c) / fade;
        v += ((InputKey.V.isPressed() ? 1 : 0) - v) / fade;
    }

    public static float vertical()
    {
        return SHRenderHelper.interpolate(vertical, prevVertical);
    }

    public static float horizontal()
    {
        return SHRenderHelper.interpolate(horizontal, prevHorizontal);
    }

    public static float z()
    {
        return SHRenderHelper.interpolate(z, prevZ);
    }

    public static float x()
    {
        return SHRenderHelper.interpolate(x, prevX);
    }

    public static float c()
    {
        return SHRenderHelper.interpolate(c, prevC);
    }

    public static float v()
    {
        return SHRenderHelper.interpolate(v, prevV);
    }
}
