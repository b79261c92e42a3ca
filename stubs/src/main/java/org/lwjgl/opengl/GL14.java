/* Stand-in for the OpenGL 1.4 bindings: drawing can't be had here. */
package org.lwjgl.opengl;

public class GL14
{
    public static final int GL_ONE_MINUS_CONSTANT_ALPHA = 0x8004;
}
