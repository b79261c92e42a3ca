package com.selvivo.heroes.client.hud;

import org.lwjgl.input.Keyboard;

public class HudElementKeybinds
{
    /**
     * Short names of the first three mouse buttons, by button number.
     */
    private static final String[] MOUSE_BUTTONS = {"LMB", "RMB", "MMB"};

    /**
     * The short name of a key binding's key code: mouse buttons are stored as their button number
     * minus 100, so -100 is the left button, -99 the right one. Other buttons are "M" and their
     * number counted from 1; keyboard keys go by their keyboard name.
     */
    public static String getButtonName(int keyCode)
    {
        if (keyCode < 0)
        {
            // -98 gives button 2, MMB; -97 gives 3, shown as M4.
            int button = keyCode + 100;
            return button < MOUSE_BUTTONS.length ? MOUSE_BUTTONS[button] : "M" + (button + 1);
        }

        return Keyboard.getKeyName(keyCode);
    }
}
