/*
 * Carries a player's chosen class data from client to server. The data is decoded into a fresh
 * FTClassData, and its contents are then copied into the sending player's stored class data.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.configuration.FTClassData;
import com.selvivo.heroes.common.network.AbstractMessage;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayer;

public class MessageSelectClass extends AbstractMessage<MessageSelectClass>
{
    private FTClassData classData;

    public MessageSelectClass()
    {
    }

    public MessageSelectClass(FTClassData classData)
    {
        this.classData = classData;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        this.classData = new FTClassData();
        // Decoding goes into a new object so that the player's live data is not touched until
        // receive runs.
        this.classData.fromBytes(buf);
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        this.classData.toBytes(buf);
    }

    @Override
    public void receive()
    {
        // The sender is taken from the server-side connection handler, so this only works when the
        // message is received on the server.
        EntityPlayer sender = this.context.getServerHandler().field_147369_b;
        FTPlayerData data = FTPlayerData.getData(sender);
        // copyFrom overwrites the existing classData in place, so anything already holding that
        // object sees the new values.
        data.classData.copyFrom(this.classData);
    }
}
