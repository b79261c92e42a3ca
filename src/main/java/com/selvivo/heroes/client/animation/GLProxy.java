package com.selvivo.heroes.client.animation;

import org.lwjgl.opengl.GL11;

/**
 * Where transforms go: straight to GL, or to GL mirrored across the X axis.
 */
public interface GLProxy
{
    /**
     * Passes every transform to GL unchanged.
     */
    GLProxy RENDER = new GLProxy()
    {
        @Override
        public void translate(double x, double y, double z)
        {
            GL11.glTranslated(x, y, z);
        }

        @Override
        public void rotate(double angle, double x, double y, double z)
        {
            GL11.glRotated(angle, x, y, z);
        }
    };

    /**
     * Mirroring across X negates X offsets and turns a rotation about (x, y, z) into the same angle
     * about (x, -y, -z).
     */
    GLProxy RENDER_MIRROR_X = new GLProxy()
    {
        @Override
        public void translate(double x, double y, double z)
        {
            // translate(2, 1, 0) becomes (-2, 1, 0).
            GL11.glTranslated(-x, y, z);
        }

        @Override
        public void rotate(double angle, double x, double y, double z)
        {
            // A mirror reverses turning sense, so the X part of the axis stays and the others
            // flip: 30 degrees about Y becomes 30 about -Y, that is -30 about Y.
            GL11.glRotated(angle, x, -y, -z);
        }
    };

    void translate(double x, double y, double z);

    void rotate(double angle, double x, double y, double z);
}
