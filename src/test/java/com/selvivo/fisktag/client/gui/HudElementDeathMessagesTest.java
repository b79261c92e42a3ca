/*
 * Fills the kill feed with nine kills by the local player and reads the names drawn on later
 * frames to check how many kills the feed keeps and when each one leaves. The static tick helper
 * calls updateTick on any HUD element a given number of times, and the other HUD tests in this
 * package use it too.
 */
package com.selvivo.fisktag.client.gui;

import static org.junit.Assert.*;

import com.mojang.authlib.GameProfile;
import com.selvivo.fisktag.FTPlayerData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;

import com.selvivo.heroes.client.hud.HudElement;

import org.junit.Test;

public class HudElementDeathMessagesTest
{
    /**
     * The kill feed keeps the newest eight kills, shows each for 400 ticks and a 40-tick fade,
     * then drops it.
     */
    @Test
    public void feedKeepsTheNewestEightUntilTheyRunOut()
    {
        Minecraft mc = Minecraft.func_71410_x();
        World world = new World(true);
        mc.field_71441_e = world;
        // The client player is the killer in every entry; the victims T0 to T8 are new players in
        // the same world.
        mc.field_71439_g = new EntityClientPlayerMP(world, new GameProfile(UUID.randomUUID(), "Alex"));
        HudElementDeathMessages feed = new HudElementDeathMessages(mc);

        for (int i = 0; i < 9; ++i)
        {
            feed.add(mc.field_71439_g, new EntityClientPlayerMP(world, new GameProfile(UUID.randomUUID(), "T" + i)), FTPlayerData.FTDamageType.GENERIC, null);
        }

        List<String> drawn = mc.field_71466_p.drawn = new ArrayList<>();
        tick(feed, 6);
        feed.preRender(ElementType.HOTBAR, 320, 240, 0, 0, 1);
        // Nine kills with room for eight: the oldest, T0, has been pushed out.
        assertTrue(drawn.contains("T1") && drawn.contains("T8"));
        assertFalse(drawn.contains("T0"));

        // 6 + 434 = 440 ticks, the 400-tick show plus the 40-tick fade, so T8 is still drawn on
        // this frame. All nine were added together, so one more tick drops every entry.
        tick(feed, 434);
        drawn.clear();
        feed.preRender(ElementType.HOTBAR, 320, 240, 0, 0, 1);
        assertTrue(drawn.contains("T8"));

        tick(feed, 1);
        drawn.clear();
        feed.preRender(ElementType.HOTBAR, 320, 240, 0, 0, 1);
        assertEquals(List.of(), drawn);
    }

    /**
     * Calls updateTick the given number of times; zero ticks does nothing.
     */
    static void tick(HudElement element, int ticks)
    {
        for (int i = 0; i < ticks; ++i)
        {
            element.updateTick();
        }
    }
}
