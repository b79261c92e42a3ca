/*
 * Exposes a ControlPoint to scripts as read-only values. wrap maps null to the shared EMPTY, and
 * for EMPTY each getter returns a fixed fallback (false, -1, "null" or 0) instead of null.
 */
package com.selvivo.heroes.pack.accessor;

import com.selvivo.fisktag.common.game.ControlPoint;
import com.selvivo.heroes.mapper.Accessor;

/**
 * A FiskTag control point for scripts; EMPTY stands for none.
 */
@Accessor
public class JSControlPoint
{
    public static final JSControlPoint EMPTY = new JSControlPoint(null);

    private final ControlPoint point;

    private JSControlPoint(ControlPoint point)
    {
        this.point = point;
    }

    public static JSControlPoint wrap(ControlPoint point)
    {
        return point != null ? new JSControlPoint(point) : EMPTY;
    }

    @Accessor.Desc("Checks if this is an actual control point.")
    public boolean exists()
    {
        return point != null;
    }

    @Accessor.Desc("Gets the number of this control point in its map.")
    public int index()
    {
        return point != null ? point.index : -1;
    }

    @Accessor.Desc("Gets the type of this control point: \"RED\", \"BLUE\" or \"NEUTRAL\", or \"null\" if there is none.")
    public String type()
    {
        // Returns the string "null" rather than a null value when there is no point.
        return point != null ? point.type.name() : "null";
    }

    @Accessor.Desc("Gets the team that has captured this control point (e.g., \"RED\"), or \"null\" if none has.")
    public String capturedBy()
    {
        // captured() gives an optional team: its enum name, or "null" when no team holds the
        // point.
        return point != null ? point.getState().captured().map(Enum::name).orElse("null") : "null";
    }

    @Accessor.Desc("Gets how far the capture of this control point has come, from 0 to 1.")
    public double progress()
    {
        return point != null ? point.getState().getProgress() : 0;
    }
}
