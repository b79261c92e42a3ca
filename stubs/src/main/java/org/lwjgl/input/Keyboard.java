/* Stand-in for the keyboard input library: there is no keyboard here, so the host side sets which
   keys are held through press(). */
package org.lwjgl.input;

public class Keyboard
{
    public static final int KEY_Z = 44;
    public static final int KEY_X = 45;
    public static final int KEY_C = 46;
    public static final int KEY_V = 47;
    public static final int KEY_UP = 200;
    public static final int KEY_LEFT = 203;
    public static final int KEY_RIGHT = 205;
    public static final int KEY_DOWN = 208;

    private static final boolean[] down = new boolean[256];

    public static boolean isKeyDown(int key)
    {
        return down[key];
    }

    public static void press(int key, boolean isDown)
    {
        down[key] = isDown;
    }
}
