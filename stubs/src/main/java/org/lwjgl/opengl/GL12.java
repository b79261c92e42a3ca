/* Stand-in for the OpenGL 1.2 bindings: drawing can't be had here. */
package org.lwjgl.opengl;

public class GL12
{
    public static final int GL_RESCALE_NORMAL = 0x803A;
}
