package com.selvivo.heroes.client.pack.js.hero;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3f;

/**
 * A shape made of straight lines, in model units.
 */
public class ShapeHolder extends InitializableResource
{
    /**
     * Lines in the order added; filled only during init().
     */
    final List<Line> lines = new ArrayList<>();

    /**
     * Can only be invoked during the init() phase.
     */
    public ShapeHolder addLine(double x0, double y0, double z0, double x1, double y1, double z1)
    {
        assertInit("addLine");
        // Both points are narrowed from double to float. A line whose ends meet is kept like any
        // other.
        lines.add(new Line(new Point3f((float) x0, (float) y0, (float) z0), new Point3f((float) x1, (float) y1, (float) z1)));
        return this;
    }

    public static class Line
    {
        /**
         * The fields are final, but the points they hold can still be changed.
         */
        public final Point3f start;
        public final Point3f end;

        public Line(Point3f start, Point3f end)
        {
            this.start = start;
            this.end = end;
        }
    }
}
