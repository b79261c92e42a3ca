package com.selvivo.heroes.client.pack.js.hero;

import com.selvivo.heroes.client.pack.json.hero.BodyPart;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3f;

/**
 * A constellation of beams: the points on the body beams come out of.
 */
public class BeamConstlnHolder extends InitializableResource
{
    /**
     * Beams in the order they were added; the list only grows, and only while init() runs.
     */
    final List<Beam> beams = new ArrayList<>();

    /**
     * Adds a beam from the offset, in model units, off the body part; unknown parts fall back to
     * the head. Can only be invoked during the init() phase.
     */
    public Beam addBeam(String bodyPart, double x, double y, double z)
    {
        assertInit("addBeam");

        // The doubles are narrowed to float. An unknown or null part name gives HEAD rather than
        // failing.
        Beam beam = new Beam(BodyPart.getOrDefault(bodyPart, BodyPart.HEAD), new Point3f((float) x, (float) y, (float) z));
        beams.add(beam);
        return beam;
    }

    public static class Beam
    {
        BodyPart anchor;

        private final Point3f offset;
        /**
         * Null until setFirstPersonOffset is called.
         */
        private Point3f firstPersonOffset;

        Beam(BodyPart anchor, Point3f offset)
        {
            this.anchor = anchor;
            this.offset = offset;
        }

        /**
         * Sets the offset used in first person in place of the usual one.
         */
        public Beam setFirstPersonOffset(double x, double y, double z)
        {
            firstPersonOffset = new Point3f((float) x, (float) y, (float) z);
            return this;
        }

        Point3f getOffset(boolean firstPerson)
        {
            // Without a first-person offset, first person uses the usual offset as well.
            return firstPerson && firstPersonOffset != null ? firstPersonOffset : offset;
        }
    }
}
