/*
 * Drives the alert overlay tick by tick. It checks, through the text drawn by the font renderer
 * and the private alerts list read by reflection, that a new alert fades out the one being shown
 * and that an untouched alert lasts its full time before it is removed.
 */
package com.selvivo.fisktag.client.gui;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;

import org.junit.Test;

public class HudElementAlertsTest
{
    /**
     * A new alert sends the shown one into its 8-tick fade, so both show for a while; an alert
     * left alone shows for 60 ticks, then fades out and is dropped.
     */
    @Test
    public void newAlertReplacesTheOldAndEachRunsOut() throws Exception
    {
        Minecraft mc = Minecraft.func_71410_x();
        mc.field_71462_r = null;
        HudElementAlerts hud = new HudElementAlerts(mc);
        // Each draw call appends its string here, so a frame's text can be checked.
        List<String> drawn = mc.field_71466_p.drawn = new ArrayList<>();

        hud.alert(0xFF0000, "First", "one");
        HudElementDeathMessagesTest.tick(hud, 10);
        hud.alert(0x00FF00, "Second", "two");
        HudElementDeathMessagesTest.tick(hud, 3);
        hud.preRender(ElementType.HOTBAR, 320, 240, 0, 0, 1);
        assertTrue(drawn.contains("First") && drawn.contains("Second"));

        // After 3 + 6 = 9 ticks the first alert's 8-tick fade is over, so it has left the list and
        // is not drawn.
        HudElementDeathMessagesTest.tick(hud, 6);
        drawn.clear();
        hud.preRender(ElementType.HOTBAR, 320, 240, 0, 0, 1);
        assertEquals(1, alerts(hud).size());
        assertFalse(drawn.contains("First"));
        assertTrue(drawn.contains("Second"));

        // These 51 ticks make 3 + 6 + 51 = 60 since Second arrived, so it is still listed. The
        // next 10 ticks cover its 8-tick fade.
        HudElementDeathMessagesTest.tick(hud, 51);
        assertEquals(1, alerts(hud).size());
        HudElementDeathMessagesTest.tick(hud, 10);
        assertEquals(0, alerts(hud).size());
    }

    private static List<?> alerts(HudElementAlerts hud) throws Exception
    {
        Field field = HudElementAlerts.class.getDeclaredField("alerts");
        field.setAccessible(true);
        return (List<?>)field.get(hud);
    }
}
