/*
 * Checks how SHKeyBinding handles blocked input and the extra inputs an ability name implies. Both
 * tests use the shared static ability bindings and put back what they change in finally blocks, so
 * a failure leaves neither input blocked nor an ability name set.
 */
package com.selvivo.heroes.client.keybinds;

import static org.junit.Assert.*;

import com.selvivo.heroes.common.event.ClientInputHandler;

import net.minecraft.client.settings.KeyBinding;

import org.junit.Test;

public class SHKeyBindingTest
{
    @Test
    public void blockedPressesAreHiddenAndDropped()
    {
        SHKeyBinding key = SHKeyBinds.ABILITY_3;
        int code = key.func_151463_i();
        // Holds the key down and counts one press, so without blocking both the held check and the
        // pressed check would pass.
        KeyBinding.func_74510_a(code, true);
        KeyBinding.func_74507_a(code);

        ClientInputHandler.blockKeyPresses = true;
        try
        {
            assertFalse(key.func_151470_d());
            // Reading the press while blocked consumes it.
            assertFalse(key.func_151468_f());
        }
        finally
        {
            ClientInputHandler.blockKeyPresses = false;
        }

        // Once unblocked, the key reads as held again, but the press taken while blocked does not
        // come back.
        assertTrue(key.func_151470_d());
        assertFalse(key.func_151468_f());

        // A new press after unblocking is reported normally.
        KeyBinding.func_74507_a(code);
        assertTrue(key.func_151468_f());
        // Releases the key so later tests don't see it held.
        KeyBinding.func_74510_a(code, false);
    }

    @Test
    public void abilityNamesTellWhichExtraInputTheyNeed()
    {
        SHKeyBinding key = SHKeyBinds.ABILITY_4;

        try
        {
            // Each name sets which of scroll, left click and right click the ability needs.
            key.keyValue = "QUIVER_CYCLE";
            assertTrue(key.hasScroll() && key.needsMoreInput());
            key.keyValue = "SHIELD_THROW";
            assertTrue(key.hasLeftClick() && !key.hasScroll());
            key.keyValue = "GROUND_SMASH";
            assertTrue(key.hasRightClick() && key.needsMoreInput());
            // An empty name needs no extra input.
            key.keyValue = "";
            assertFalse(key.needsMoreInput());
        }
        finally
        {
            key.keyValue = "";
        }
    }
}
