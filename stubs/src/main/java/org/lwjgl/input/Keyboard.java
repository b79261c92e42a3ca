/* Stand-in for the keyboard input library: there is no keyboard here, so the host side sets which
   keys are held through press(). */
package org.lwjgl.input;

/**
 * isKeyDown answers even though no keyboard was ever created, unlike LWJGL, which throws
 * IllegalStateException when the keyboard was never created.
 */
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

    /** The keyboard's key names by key code, as the library names its key constants. */
    private static final String[] keyName = new String[256];

    static
    {
        String[] names = {"NONE", "ESCAPE", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "MINUS", "EQUALS", "BACK", "TAB",
            "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "LBRACKET", "RBRACKET", "RETURN", "LCONTROL", "A", "S",
            "D", "F", "G", "H", "J", "K", "L", "SEMICOLON", "APOSTROPHE", "GRAVE", "LSHIFT", "BACKSLASH", "Z", "X", "C", "V",
            "B", "N", "M", "COMMA", "PERIOD", "SLASH", "RSHIFT", "MULTIPLY", "LMENU", "SPACE", "CAPITAL", "F1", "F2", "F3", "F4", "F5",
            "F6", "F7", "F8", "F9", "F10", "NUMLOCK", "SCROLL", "NUMPAD7", "NUMPAD8", "NUMPAD9", "SUBTRACT", "NUMPAD4", "NUMPAD5", "NUMPAD6", "ADD", "NUMPAD1",
            "NUMPAD2", "NUMPAD3", "NUMPAD0", "DECIMAL"};
        System.arraycopy(names, 0, keyName, 0, names.length);
        keyName[87] = "F11";
        keyName[88] = "F12";
        keyName[156] = "NUMPADENTER";
        keyName[157] = "RCONTROL";
        keyName[181] = "DIVIDE";
        keyName[184] = "RMENU";
        keyName[197] = "PAUSE";
        keyName[199] = "HOME";
        keyName[KEY_UP] = "UP";
        keyName[201] = "PRIOR";
        keyName[KEY_LEFT] = "LEFT";
        keyName[KEY_RIGHT] = "RIGHT";
        keyName[207] = "END";
        keyName[KEY_DOWN] = "DOWN";
        keyName[209] = "NEXT";
        keyName[210] = "INSERT";
        keyName[211] = "DELETE";
        keyName[219] = "LMETA";
        keyName[220] = "RMETA";
    }

    public static String getKeyName(int key)
    {
        return keyName[key];
    }
}
