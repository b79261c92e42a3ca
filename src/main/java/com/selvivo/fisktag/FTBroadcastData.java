/*
 * Copies a player's state, spawn protection and experience level out of FTPlayerData and sends
 * them as three unsigned bytes. On the receiving side, accept writes those values back into the
 * same player's data.
 */
package com.selvivo.fisktag;

import com.selvivo.heroes.util.FiskServerUtils;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayer;

public class FTBroadcastData
{
    private final FTPlayerData.PlayerState state;
    private final int spawnProtection;
    private final int level;

    public FTBroadcastData(EntityPlayer player)
    {
        FTPlayerData data = FTPlayerData.getData(player);

        state = data.getState();
        spawnProtection = data.spawnProtection;
        level = data.getExperience().getLevel();
    }

    public FTBroadcastData(ByteBuf buf)
    {
        state = FiskServerUtils.get(FTPlayerData.PlayerState.values(), buf.readUnsignedByte());
        spawnProtection = buf.readUnsignedByte();
        level = buf.readUnsignedByte();
    }

    public void toBytes(ByteBuf buf)
    {
        // The write order here must match the read order in the ByteBuf constructor, and each
        // value keeps only its low eight bits, so a level of 300 would arrive as 44.
        buf.writeByte(state.ordinal());
        buf.writeByte(spawnProtection);
        buf.writeByte(level);
    }

    public void accept(EntityPlayer player)
    {
        FTPlayerData data = FTPlayerData.getData(player);

        data.setState(state);
        data.spawnProtection = spawnProtection;
        data.getExperience().setLevel(level);
    }
}
