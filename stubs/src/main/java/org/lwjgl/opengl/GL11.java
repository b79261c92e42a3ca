/* Stand-in for the OpenGL 1.1 bindings: drawing can't be had here, so every call does nothing. */
package org.lwjgl.opengl;

public class GL11
{
    public static final int GL_FALSE = 0;
    public static final int GL_BLEND = 0x0BE2;
    public static final int GL_LIGHTING = 0x0B50;

    public static void glPushMatrix()
    {
    }

    public static void glPopMatrix()
    {
    }

    public static void glTranslatef(float x, float y, float z)
    {
    }

    public static void glTranslated(double x, double y, double z)
    {
    }

    public static void glRotatef(float angle, float x, float y, float z)
    {
    }

    public static void glRotated(double angle, double x, double y, double z)
    {
    }

    public static void glScalef(float x, float y, float z)
    {
    }

    public static void glColor4f(float r, float g, float b, float a)
    {
    }

    public static void glEnable(int cap)
    {
    }

    public static void glDisable(int cap)
    {
    }

    public static void glBlendFunc(int src, int dst)
    {
    }
}
