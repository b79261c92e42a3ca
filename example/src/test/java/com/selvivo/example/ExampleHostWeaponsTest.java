package com.selvivo.example;

import static org.junit.Assert.*;

import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.item.weapon.IReloadableWeapon;

import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Mouse;

public class ExampleHostWeaponsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * In client mode the held pistols fire when used, on the client and the server, with nothing
     * set by the test: the client aims them while it is not sprinting and tells the server. Used
     * while sprinting they fire nothing; the server starts the sprint-shoot delay (8 ticks), the
     * sprint ends, and once the delay has run the client fires the shot itself.
     */
    @Test
    public void heldWeaponsFireWhenUsedAndFromASprintAfterTheDelay() throws Exception
    {
        ExampleHost host = ExampleHostMatchTest.startMatch(folder.getRoot());
        EntityPlayerMP alex = host.server.func_71203_ab().func_152612_a("Alex");
        ExampleHostMatchTest.play(host, 24);

        // The use button, clicked.
        Mouse.press(1, true);
        ExampleHostMatchTest.play(host, 1);
        Mouse.press(1, false);
        ExampleHostMatchTest.play(host, 1);
        // After the click, the client's and the server's stacks hold the same ammo.
        assertEquals("15 15", IReloadableWeapon.getAmmo(host.clientPlayer.func_70694_bm()) + " " + IReloadableWeapon.getAmmo(alex.func_70694_bm()));

        // Sprinting, as the sprint key makes the client's player.
        ExampleHostMatchTest.play(host, 20);
        host.clientPlayer.func_70031_b(true);
        ExampleHostMatchTest.play(host, 3);
        Mouse.press(1, true);
        ExampleHostMatchTest.play(host, 1);
        Mouse.press(1, false);
        // The use came during the sprint: no shot yet and ammo unchanged. The sprint has ended and
        // the server has Alex aiming while the 8-tick delay runs.
        ExampleHostMatchTest.play(host, 7);
        assertEquals("15 15", IReloadableWeapon.getAmmo(host.clientPlayer.func_70694_bm()) + " " + IReloadableWeapon.getAmmo(alex.func_70694_bm()));
        assertFalse(host.clientPlayer.func_70051_ag());
        assertTrue(Vars.AIMING.get(alex));
        ExampleHostMatchTest.play(host, 2);
        // Two ticks more and the delay has run. The client fires, and both sides drop from 15 to
        // 14.
        assertEquals("14 14", IReloadableWeapon.getAmmo(host.clientPlayer.func_70694_bm()) + " " + IReloadableWeapon.getAmmo(alex.func_70694_bm()));
    }
}
