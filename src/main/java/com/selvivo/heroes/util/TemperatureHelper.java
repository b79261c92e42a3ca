package com.selvivo.heroes.util;

import com.selvivo.heroes.common.data.SHPlayerData;

import net.minecraft.entity.player.EntityPlayer;

/**
 * A player's body temperature, kept in SHPlayerData.
 */
public class TemperatureHelper
{
    /**
     * Reads the field directly, so on each side it is whatever that side last stored.
     */
    public static float getTemperature(EntityPlayer player)
    {
        return SHPlayerData.getData(player).temperature;
    }

    /**
     * Sets the temperature on this side only, for a value that came from the other side.
     */
    public static void setTemperatureWithoutNotify(EntityPlayer player, float temperature)
    {
        SHPlayerData.getData(player).temperature = temperature;
    }
}
