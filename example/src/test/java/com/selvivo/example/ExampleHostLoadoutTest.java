package com.selvivo.example;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.client.gui.GuiSelectWeapon;
import com.selvivo.fisktag.common.config.FTConfig;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;

import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class ExampleHostLoadoutTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * In a match, holding the inventory key opens the weapon picker; a click on a weapon and on a
     * class sends the choice to the server, and releasing the key closes it with its animation;
     * the loadout tutorial step is then done and stored. Over a class with no suit for the
     * player's team the wheel turns nothing.
     */
    @Test
    public void inventoryKeyOpensThePickerAndItsClicksReachTheServer() throws Exception
    {
        File bare = new File(folder.getRoot(), "heropacks/bare");
        ExampleHostHeroPacksTest.write(new File(bare, "pack.json"), "{\"domain\": \"bare\"}");
        // The red suit list is empty and blue has a suit; Alex is on red, so his class has no
        // suit.
        ExampleHostHeroPacksTest.write(new File(bare, "assets/bare/data/fisktag_configs/arena.json"), "{\"teams\": {\"red\": {\"name\": \"r\", \"color\": \"#FF0000\"}, \"blue\": {\"name\": \"b\", \"color\": \"#0000FF\"}}, \"weapons\": [\"fisktag:sniper\"], \"classes\": [{\"name\": \"bare.class\", \"suit\": {\"red\": [], \"blue\": \"fisktag:scout\"}}], \"gamemodes\": {\"deathmatch\": 1}, \"maps\": {\"example\": {\"repository\": \"fisktag/maps\", \"path\": \"example.zip\"}}}");
        ExampleHost host = ExampleHostMatchTest.startMatch(folder.getRoot());
        EntityPlayerMP alex = host.server.func_71203_ab().field_72404_b.get(0);
        Minecraft mc = Minecraft.func_71410_x();
        GuiSelectWeapon gui = GuiSelectWeapon.INSTANCE;
        int key = mc.field_71474_y.field_151445_Q.func_151463_i();
        // The text list is reset before the last tick, so it holds that frame's text alone.
        tick(host, 9);
        mc.field_71466_p.drawn = new ArrayList<>();
        host.tick();
        assertTrue(mc.field_71466_p.drawn.contains("Choose a class and weapon"));
        assertEquals(0, FTConfig.tutorialCompletion.getInt());

        Keyboard.press(key, true);
        // Twelve ticks with the key down open the picker fully, with its timer at 1.
        tick(host, 12);
        assertSame(gui, mc.field_71462_r);
        assertEquals(1, gui.getOpenTimer(), 0);

        Field slotsField = GuiSelectWeapon.class.getDeclaredField("slots");
        slotsField.setAccessible(true);
        List<?> slots = (List<?>) slotsField.get(gui);
        // skip(2) takes the third class slot, index 2.
        Object classSlot = slots.stream().filter(t -> t.getClass().getSimpleName().equals("ClassSlot")).skip(2).findFirst().get();
        click(host, (Rectangle) field(classSlot, "bounds"));
        assertEquals(2, FTPlayerData.getData(alex).classData.index());
        // The wheel over it cycles its two suits, round both ways, and the server gets the suit.
        int[] scrolls = {120, 120, -120};
        // From suit 0: up to 1, up again wraps to 0, down wraps back to 1.
        int[] suits = {1, 0, 1};

        for (int i = 0; i < scrolls.length; ++i)
        {
            Mouse.scroll(scrolls[i]);
            tick(host, 2);
            assertEquals(suits[i], FTPlayerData.getData(alex).classData.altIndex(2));
            assertEquals(2, FTPlayerData.getData(alex).classData.index());
        }

        assertEquals("fisktag:support", FTPlayerData.getData(alex).getSuit(ScoreTeam.RED).getKey());

        // reduce keeps the last enabled weapon slot.
        Object weaponSlot = slots.stream().filter(t -> t.getClass().getSimpleName().equals("WeaponSlot")).filter(t -> (Boolean) field(t, "enabled")).reduce((a, b) -> b).get();
        click(host, (Rectangle) field(weaponSlot, "bounds"));
        String weapon = ((FiskTagWeapon) field(weaponSlot, "weapon")).getName();
        assertEquals(weapon, FTPlayerData.getData(alex).weapon.getKey());
        assertEquals(weapon, FTPlayerData.getData(mc.field_71439_g).weapon.getKey());

        // Released, it closes, and its animation runs on to the end.
        Keyboard.press(key, false);
        host.tick();
        assertNull(mc.field_71462_r);
        assertTrue(gui.getOpenTimer() > 0 && gui.getOpenTimer() < 1);
        // These 19 ticks and the one below make 20 after release, by which point the animation has
        // reached 0.
        tick(host, 19);
        mc.field_71466_p.drawn = new ArrayList<>();
        host.tick();
        assertEquals(0, gui.getOpenTimer(), 0);
        // Its tutorial step is done, and stored.
        assertFalse(mc.field_71466_p.drawn.contains("Choose a class and weapon"));
        assertEquals(1, FTConfig.tutorialCompletion.getInt());

        // Under a configuration whose class has no suit for Alex's team, the wheel over it turns
        // nothing.
        FTMapData.get(host.world).setConfig("bare:arena");
        host.tick();
        Keyboard.press(key, true);
        tick(host, 12);
        click(host, (Rectangle) field(slots.stream().filter(t -> t.getClass().getSimpleName().equals("ClassSlot")).findFirst().get(), "bounds"));
        Mouse.scroll(120);
        tick(host, 2);
        assertEquals(0, FTPlayerData.getData(alex).classData.index());
        assertEquals(0, FTPlayerData.getData(alex).classData.altIndex(0));
    }

    /**
     * Points the mouse at the middle of the box for a frame, then clicks there.
     */
    static void click(ExampleHost host, Rectangle box)
    {
        Minecraft mc = Minecraft.func_71410_x();
        // Display pixels per screen unit; for example, 854 wide over a 427-wide screen gives 2.
        int scale = mc.field_71443_c / GuiSelectWeapon.INSTANCE.field_146294_l;
        int x = (box.x + box.width / 2) * scale;
        // Display y counts from the bottom, and the screen reads y as height - displayY / scale -
        // 1, which the +1 offsets. At 480 high, scale 2 and centre 100: 480 - 202 = 278, read back
        // as 240 - 139 - 1 = 100.
        int y = mc.field_71440_d - (box.y + box.height / 2 + 1) * scale;
        Mouse.move(x, y);
        // A tick with the mouse there before the click, so the screen sees it hovering first.
        host.tick();
        Mouse.click(x, y, 0);
        host.tick();
    }

    /** A field of a slot, or of the slot base. */
    static Object field(Object slot, String name)
    {
        try
        {
            Field f;

            try
            {
                f = slot.getClass().getDeclaredField(name);
            }
            catch (NoSuchFieldException e)
            {
                // Only one level up; a field further up the hierarchy is not found.
                f = slot.getClass().getSuperclass().getDeclaredField(name);
            }

            f.setAccessible(true);
            return f.get(slot);
        }
        catch (ReflectiveOperationException e)
        {
            // A reflection failure fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    static void tick(ExampleHost host, int ticks)
    {
        for (int i = 0; i < ticks; ++i)
        {
            host.tick();
        }
    }
}
