package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.FTJoinData;
import com.selvivo.heroes.common.network.AbstractMessage;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayer;

/**
 * The FiskTag state a player gets on login; the client takes it into its own player and world.
 */
public class MessageJoinData extends AbstractMessage<MessageJoinData>
{
    private FTJoinData data;

    /**
     * A no-argument constructor is needed to build the message before fromBytes fills it.
     */
    public MessageJoinData()
    {
    }

    public MessageJoinData(EntityPlayer player)
    {
        data = new FTJoinData(player);
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        data = new FTJoinData(buf);
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        // data is set only by the other two constructors.
        data.toBytes(buf);
    }

    @Override
    public void receive()
    {
        // Here getPlayer is the receiving client's player.
        data.accept(getPlayer());
    }
}
