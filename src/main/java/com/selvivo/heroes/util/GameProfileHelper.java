package com.selvivo.heroes.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;

public class GameProfileHelper
{
    /**
     * The profile of the player of that name in the client's world, or null when no such player is
     * there.
     */
    public static GameProfile getProfile(String name)
    {
        // Reads the client's Minecraft instance, so this only works on the client.
        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayer player;

        // With no world loaded there are no players, so the result is null.
        if (mc.field_71441_e != null && (player = mc.field_71441_e.func_72924_a(name)) != null)
        {
            return player.func_146103_bH();
        }

        return null;
    }
}
