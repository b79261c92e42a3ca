package com.selvivo.example;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.client.gui.GuiSelectWeapon;
import com.selvivo.fisktag.common.item.ItemFTWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;
import com.selvivo.heroes.common.item.weapon.IReloadableWeapon;

import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Automatic fire is held on the client and stopped by letting go, as checked on both the server
 * and the client.
 */
public class ExampleHostAutomaticFireTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * In client mode, with the infantry class picked and the automatic rifle it gives after a
     * respawn, holding the use button fires on the server, and letting go stops the fire there:
     * the server spends no more rounds after the release, and the client shows what it spent.
     */
    @Test
    public void automaticFireStopsWhenTheUseButtonIsLetGo() throws Exception
    {
        ExampleHost host = ExampleHostMatchTest.startMatch(folder.getRoot());
        EntityPlayerMP sam = host.server.func_71203_ab().func_152612_a("Sam");
        int key = Minecraft.func_71410_x().field_71474_y.field_151445_Q.func_151463_i();
        // The infantry class, picked in the weapon picker; it allows only the rifle.
        ExampleHostLoadoutTest.tick(host, 9);
        Keyboard.press(key, true);
        ExampleHostLoadoutTest.tick(host, 12);
        Field slots = GuiSelectWeapon.class.getDeclaredField("slots");
        slots.setAccessible(true);
        // The third class slot in the picker's list is taken as the infantry class, so the order
        // of the list matters.
        Object infantry = ((List<?>) slots.get(GuiSelectWeapon.INSTANCE)).stream().filter(t -> t.getClass().getSimpleName().equals("ClassSlot")).skip(2).findFirst().get();
        ExampleHostLoadoutTest.click(host, (Rectangle) ExampleHostLoadoutTest.field(infantry, "bounds"));
        Keyboard.press(key, false);
        ExampleHostLoadoutTest.tick(host, 20);
        // Killed by Sam's shot, Alex comes back with it.
        FTPlayerData.getData(host.server.func_71203_ab().func_152612_a("Alex")).damageWithAnimation(sam, FTPlayerData.FTDamageType.WEAPON, FiskTagWeaponRegistry.get("fisktag:sniper"), 100);
        ExampleHostLoadoutTest.tick(host, 24);
        EntityPlayerMP alex = host.server.func_71203_ab().func_152612_a("Alex");
        assertEquals("fisktag:automatic", ItemFTWeapon.get(alex.func_70694_bm()).getName());

        // Held for 14 ticks: one round, after the 7-tick windup, and the next not yet due.
        Mouse.press(1, true);
        ExampleHostLoadoutTest.tick(host, 14);
        Mouse.press(1, false);
        // Two ticks after the release let the stop reach the server.
        ExampleHostLoadoutTest.tick(host, 2);
        int ammo = IReloadableWeapon.getAmmo(alex.func_70694_bm());
        // A single round spent from 40.
        assertEquals(39, ammo);
        assertEquals(0, FTPlayerData.getData(alex).ammoUsed);
        // Thirty more ticks, and still nothing more is spent.
        ExampleHostLoadoutTest.tick(host, 30);
        assertEquals(0, FTPlayerData.getData(alex).ammoUsed);
        // Compared as one string, so a failure shows both the server's count and the client's.
        assertEquals(ammo + " " + ammo, IReloadableWeapon.getAmmo(alex.func_70694_bm()) + " " + IReloadableWeapon.getAmmo(host.clientPlayer.func_70694_bm()));
    }
}
