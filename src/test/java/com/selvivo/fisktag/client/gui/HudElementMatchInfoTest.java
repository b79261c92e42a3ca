/*
 * Builds a client deathmatch with a fresh session on a world where FiskTag is enabled, then counts
 * the sounds the match info overlay plays for the local player as the remaining time runs down.
 * Sounds are added to the player's sounds list, which the test sets to an empty list so each one
 * can be counted.
 */
package com.selvivo.fisktag.client.gui;

import static org.junit.Assert.*;

import com.mojang.authlib.GameProfile;
import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.common.game.EliminationMap;
import com.selvivo.fisktag.common.game.match.ClientFiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.mode.Gamemode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.world.World;

import org.junit.Test;

public class HudElementMatchInfoTest
{
    /**
     * Passing the last minute but one, the match info sounds six snares, one warning's worth, and
     * no more while the minute runs on.
     */
    @Test
    public void oneMinuteLeftSoundsOneWarningOfSixSnares()
    {
        Minecraft mc = Minecraft.func_71410_x();
        World world = new World(true);
        mc.field_71441_e = world;
        mc.field_71439_g = new EntityClientPlayerMP(world, new GameProfile(UUID.randomUUID(), "Alex"));
        mc.field_71439_g.sounds = new ArrayList<>();
        FiskTagSession session = FiskTagSession.empty();
        // The match starts at 1300. The loop below feeds each value from 1300 down to 1001, with
        // one updateInfo and one tick per value.
        ClientFiskTagMatch match = new ClientFiskTagMatch(session, Gamemode.DEATHMATCH, new EliminationMap(), 1300, new ArrayList<>(), new ArrayList<>());
        session.setMatchInfo(match);
        FTMapData.get(world).setEnabled(true);
        FTMapData.get(world).setSession(session);
        HudElementMatchInfo info = new HudElementMatchInfo(mc);

        for (int time = 1300; time > 1000; --time)
        {
            match.updateInfo(time, 0, 0);
            info.updateTick();
        }

        // The total of six matches the snare count, so no other sound was played over these 300
        // ticks.
        assertEquals(6, Collections.frequency(mc.field_71439_g.sounds, "note.snare"));
        assertEquals(6, mc.field_71439_g.sounds.size());
    }
}
