/*
 * Maps each console button to a fixed keyboard key and reports whether that key is held, reading
 * the keyboard's state afresh on every call.
 */
package com.selvivo.gameboii.engine;

import org.lwjgl.input.Keyboard;

/**
 * The console's buttons and the keyboard keys that press them.
 */
public enum InputKey
{
    UP(Keyboard.KEY_UP),
    DOWN(Keyboard.KEY_DOWN),
    LEFT(Keyboard.KEY_LEFT),
    RIGHT(Keyboard.KEY_RIGHT),
    Z(Keyboard.KEY_Z),
    X(Keyboard.KEY_X),
    C(Keyboard.KEY_C),
    V(Keyboard.KEY_V);

    private final int keyCode;

    private InputKey(int keyCode)
    {
        this.keyCode = keyCode;
    }

    public boolean isPressed()
    {
        return Keyboard.isKeyDown(keyCode);
    }
}
