package com.selvivo.fisktag.client.gui;

import static org.junit.Assert.*;

import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.Test;

public class HudElementMessagesTest
{
    /**
     * Messages show one line per type, in type order; a new message replaces its type's line, and
     * each is dropped when its own duration is over.
     */
    @Test
    public void oneLinePerTypeEachForItsDuration()
    {
        Minecraft mc = Minecraft.func_71410_x();
        HudElementMessages hud = new HudElementMessages(mc);
        hud.addMessage(1, "Second", 100);
        hud.addMessage(0, "Old", 100);
        // The same type again: First replaces Old along with Old's duration, now 40.
        hud.addMessage(0, "First", 40);
        // Type 0 is drawn above type 1 even though it was added later.
        assertEquals(List.of("First", "Second"), HudElementRoundAnnouncementTest.frame(hud, 10));
        // Ticks add up: at 40 First expires, and at 100 Second does.
        assertEquals(List.of("Second"), HudElementRoundAnnouncementTest.frame(hud, 30));
        assertEquals(List.of(), HudElementRoundAnnouncementTest.frame(hud, 60));
    }
}
