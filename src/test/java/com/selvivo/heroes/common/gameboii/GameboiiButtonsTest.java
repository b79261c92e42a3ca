/*
 * Checks that GameboiiButtons eases each button's value toward its held key. In each update here
 * the value closes 80 percent of the gap, and reads blend the last two updates by
 * ClientRenderHandler.renderTick. Keys and the tick are static, so they are released and reset
 * after each test.
 */
package com.selvivo.heroes.common.gameboii;

import static org.junit.Assert.*;

import com.selvivo.heroes.common.event.ClientRenderHandler;

import org.junit.After;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

public class GameboiiButtonsTest
{
    @After
    public void release()
    {
        for (int key : new int[] {Keyboard.KEY_Z, Keyboard.KEY_UP, Keyboard.KEY_DOWN, Keyboard.KEY_LEFT})
        {
            Keyboard.press(key, false);
        }

        ClientRenderHandler.renderTick = 0;
    }

    @Test
    public void buttonsEaseTowardsTheHeldKeys()
    {
        // Up and down together cancel each other, while Z and left each move alone.
        Keyboard.press(Keyboard.KEY_Z, true);
        Keyboard.press(Keyboard.KEY_UP, true);
        Keyboard.press(Keyboard.KEY_DOWN, true);
        Keyboard.press(Keyboard.KEY_LEFT, true);
        GameboiiButtons.update();
        ClientRenderHandler.renderTick = 1;

        // One update from 0 gives 0.8; X isn't held, so x stays 0.
        assertEquals(0.8F, GameboiiButtons.z(), 1e-6F);
        assertEquals(0, GameboiiButtons.vertical(), 1e-6F);
        assertEquals(0.8F, GameboiiButtons.horizontal(), 1e-6F);
        assertEquals(0, GameboiiButtons.x(), 1e-6F);

        GameboiiButtons.update();
        // The second update closes 80% of the remaining 0.2: 0.8 + 0.16 = 0.96.
        assertEquals(0.96F, GameboiiButtons.z(), 1e-6F);
        ClientRenderHandler.renderTick = 0.5F;
        // Half a tick blends 0.8 and 0.96 into 0.88.
        assertEquals(0.88F, GameboiiButtons.z(), 1e-6F);

        Keyboard.press(Keyboard.KEY_Z, false);
        GameboiiButtons.update();
        ClientRenderHandler.renderTick = 1;
        // Once released, Z drops by 80% of 0.96, leaving 0.192.
        assertEquals(0.192F, GameboiiButtons.z(), 1e-6F);
    }
}
