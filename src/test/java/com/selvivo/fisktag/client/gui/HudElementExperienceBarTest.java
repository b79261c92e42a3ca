/*
 * Sets the client player's FiskTag experience total and steps the experience bar. It reads the
 * bar's private fields by reflection to follow how the bar's own copy of the experience, the
 * difference it shows and its display timer change.
 */
package com.selvivo.fisktag.client.gui;

import static org.junit.Assert.*;

import com.mojang.authlib.GameProfile;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.game.experience.Experience;

import java.lang.reflect.Field;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.world.World;

import org.junit.Test;

public class HudElementExperienceBarTest
{
    /**
     * The first value is taken silently; a gain waits 40 ticks, then the bar steps a sixth of the
     * gap per tick until it catches up, holds, and fades out; a loss shows as a negative
     * difference.
     */
    @Test
    public void barCatchesUpWithTheClientsExperience() throws Exception
    {
        Minecraft mc = Minecraft.func_71410_x();
        mc.field_71462_r = null;
        World world = new World(true);
        mc.field_71441_e = world;
        mc.field_71439_g = new EntityClientPlayerMP(world, new GameProfile(UUID.randomUUID(), "Alex"));
        FTPlayerData data = new FTPlayerData();
        mc.field_71439_g.registerExtendedProperties(FTPlayerData.IDENTIFIER, data);
        // init ties the data to the player and world; the experience returned next is the one the
        // bar should follow.
        data.init(mc.field_71439_g, world);
        Experience xp = data.getExperience();
        HudElementExperienceBar bar = new HudElementExperienceBar(mc);

        xp.setTotal(300);
        // On the first tick the bar copies 300 without showing a change, so the timer stays at 0.
        HudElementDeathMessagesTest.tick(bar, 1);
        assertEquals(300, ((Experience)get(bar, "experience")).getTotal());
        assertEquals(0F, get(bar, "displayTimer"));

        xp.setTotal(900);
        // During the 40-tick wait the bar stays at 300 and records the gap 900 - 300 = 600.
        HudElementDeathMessagesTest.tick(bar, 40);
        assertEquals(300, ((Experience)get(bar, "experience")).getTotal());
        assertEquals(600, get(bar, "xpDifference"));
        // The first step moves a sixth of 600, which is 100, taking the bar to 400 and starting
        // the display.
        HudElementDeathMessagesTest.tick(bar, 1);
        assertEquals(400, ((Experience)get(bar, "experience")).getTotal());
        assertTrue((float)get(bar, "displayTimer") > 0);

        // 200 ticks are enough for the shrinking steps to reach 900 and for the timer to fade
        // below 0.01.
        HudElementDeathMessagesTest.tick(bar, 200);
        assertTrue(((Experience)get(bar, "experience")).matches(xp));
        assertTrue((float)get(bar, "displayTimer") < 0.01F);

        xp.setTotal(800);
        HudElementDeathMessagesTest.tick(bar, 1);
        // A drop from 900 to 800 is recorded as -100 on the next tick; 100 ticks later the bar
        // shows 800.
        assertEquals(-100, get(bar, "xpDifference"));
        HudElementDeathMessagesTest.tick(bar, 100);
        assertEquals(800, ((Experience)get(bar, "experience")).getTotal());
    }

    /**
     * Reads a private field by name; renaming the field makes this throw NoSuchFieldException.
     */
    private static Object get(HudElementExperienceBar bar, String name) throws Exception
    {
        Field field = HudElementExperienceBar.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(bar);
    }
}
