/* Stand-in for the OpenGL 2.0 shader bindings: drawing can't be had here, so calls do nothing and
   the names they hand out are plain counters. */
package org.lwjgl.opengl;

/**
 * Status queries answer 1 whatever the query, so compiles and links pass; uniform names come from
 * one counter and are never OpenGL's -1.
 */
public class GL20
{
    public static final int GL_VERTEX_SHADER = 0x8B31;
    public static final int GL_FRAGMENT_SHADER = 0x8B30;
    public static final int GL_COMPILE_STATUS = 0x8B81;
    public static final int GL_LINK_STATUS = 0x8B82;

    private static int names;

    public static int glCreateShader(int type)
    {
        return ++names;
    }

    public static void glShaderSource(int shader, CharSequence source)
    {
    }

    public static void glCompileShader(int shader)
    {
    }

    public static int glGetShaderi(int shader, int name)
    {
        return 1;
    }

    public static String glGetShaderInfoLog(int shader, int maxLength)
    {
        return "";
    }

    public static int glCreateProgram()
    {
        return ++names;
    }

    public static void glAttachShader(int program, int shader)
    {
    }

    public static void glLinkProgram(int program)
    {
    }

    public static int glGetProgrami(int program, int name)
    {
        return 1;
    }

    public static String glGetProgramInfoLog(int program, int maxLength)
    {
        return "";
    }

    public static int glGetUniformLocation(int program, CharSequence name)
    {
        return ++names;
    }

    public static void glUniform1f(int location, float value)
    {
    }

    public static void glUseProgram(int program)
    {
    }
}
