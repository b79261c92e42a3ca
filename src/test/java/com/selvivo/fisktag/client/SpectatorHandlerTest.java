package com.selvivo.fisktag.client;

import static org.junit.Assert.*;

import com.mojang.authlib.GameProfile;
import com.selvivo.heroes.common.event.ClientRenderHandler;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.world.World;

import org.junit.Test;

public class SpectatorHandlerTest
{
    /**
     * Forward flies where the player looks (yaw 90 is toward -x) and gathers speed with 0.7 of
     * the last tick's motion kept; jump goes straight up; the camera shift is added to the
     * player's positions and taken back off.
     */
    @Test
    public void freeFlightFollowsTheViewAndGlides()
    {
        Minecraft mc = Minecraft.func_71410_x();
        EntityClientPlayerMP player = mc.field_71439_g = new EntityClientPlayerMP(new World(true), new GameProfile(UUID.randomUUID(), "Alex"));
        // Current and previous yaw are both 90, so the view is the same at any partial tick.
        player.field_70177_z = player.field_70126_B = 90;
        ClientRenderHandler.renderTick = 1;
        // Clears motion left over from earlier updates.
        SpectatorHandler.reset();

        KeyBinding.func_74510_a(mc.field_71474_y.field_74351_w.func_151463_i(), true);
        SpectatorHandler.update(mc);
        SpectatorHandler.update(mc);
        KeyBinding.func_74510_a(mc.field_71474_y.field_74351_w.func_151463_i(), false);
        KeyBinding.func_74510_a(mc.field_71474_y.field_74314_A.func_151463_i(), true);
        SpectatorHandler.update(mc);
        KeyBinding.func_74510_a(mc.field_71474_y.field_74314_A.func_151463_i(), false);

        // With false the shift is added. Forward total: 0.4 + 0.68 + 0.476 = 1.556, negative along
        // x because yaw 90 faces -x.
        SpectatorHandler.applyTransformation(player, false);
        // Forward: 0.4, then 0.28 + 0.4, then 0.476 with no key; up: 0.4 on the last tick.
        assertEquals(-1.556, player.field_70165_t, 1e-6);
        assertEquals(0.4, player.field_70163_u, 1e-6);
        assertEquals(0, player.field_70161_v, 1e-6);
        // The previous position gets the same shift, so interpolated positions match.
        assertEquals(-1.556, player.field_70169_q, 1e-6);

        // With true the shift is taken back off, returning to the origin.
        SpectatorHandler.applyTransformation(player, true);
        assertEquals(0, player.field_70165_t, 1e-6);
        assertEquals(0, player.field_70163_u, 1e-6);
    }
}
