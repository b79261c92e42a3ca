/* Stand-in for the OpenGL 1.1 bindings: drawing can't be had here, so every call does nothing. */
package org.lwjgl.opengl;

/**
 * Nothing here needs a current OpenGL context, unlike LWJGL, whose calls throw a RuntimeException
 * without one.
 */
public class GL11
{
    public static final int GL_FALSE = 0;
    public static final int GL_ZERO = 0;
    public static final int GL_BLEND = 0x0BE2;
    public static final int GL_LIGHTING = 0x0B50;
    public static final int GL_ONE = 1;
    public static final int GL_LINES = 0x0001;
    public static final int GL_TRIANGLES = 0x0004;
    public static final int GL_TRIANGLE_FAN = 0x0006;
    public static final int GL_QUADS = 0x0007;
    public static final int GL_EQUAL = 0x0202;
    public static final int GL_LEQUAL = 0x0203;
    public static final int GL_GREATER = 0x0204;
    public static final int GL_SRC_COLOR = 0x0300;
    public static final int GL_SRC_ALPHA = 0x0302;
    public static final int GL_ONE_MINUS_SRC_ALPHA = 0x0303;
    public static final int GL_LIGHTING_BIT = 0x0040;
    public static final int GL_ENABLE_BIT = 0x2000;
    public static final int GL_COLOR_BUFFER_BIT = 0x4000;
    public static final int GL_CULL_FACE = 0x0B44;
    public static final int GL_DEPTH_TEST = 0x0B71;
    public static final int GL_ALPHA_TEST = 0x0BC0;
    public static final int GL_SCISSOR_TEST = 0x0C11;
    public static final int GL_TEXTURE_2D = 0x0DE1;
    public static final int GL_FLAT = 0x1D00;
    public static final int GL_SMOOTH = 0x1D01;
    public static final int GL_MODELVIEW = 0x1700;
    public static final int GL_TEXTURE = 0x1702;

    /**
     * No matrix stack is kept, so unbalanced pushes and pops go unnoticed, where OpenGL would
     * record a stack overflow or underflow error.
     */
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

    public static void glAlphaFunc(int func, float ref)
    {
    }

    public static void glBegin(int mode)
    {
    }

    public static void glEnd()
    {
    }

    public static void glDepthFunc(int func)
    {
    }

    public static void glDepthMask(boolean flag)
    {
    }

    public static void glLineWidth(float width)
    {
    }

    public static void glLoadIdentity()
    {
    }

    public static void glMatrixMode(int mode)
    {
    }

    public static void glNormal3f(float nx, float ny, float nz)
    {
    }

    public static void glPushAttrib(int mask)
    {
    }

    public static void glPopAttrib()
    {
    }

    public static void glScaled(double x, double y, double z)
    {
    }

    public static void glScissor(int x, int y, int width, int height)
    {
    }

    public static void glShadeModel(int mode)
    {
    }

    public static void glVertex2f(float x, float y)
    {
    }

    public static void glVertex3f(float x, float y, float z)
    {
    }
}
