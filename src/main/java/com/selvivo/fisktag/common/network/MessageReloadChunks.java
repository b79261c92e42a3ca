package com.selvivo.fisktag.common.network;

import com.selvivo.heroes.common.network.AbstractMessage;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;

/**
 * Has no payload. Receiving it rebuilds every chunk render, so a map placed or cleared in one go
 * shows with its blocks and biome colours.
 */
public class MessageReloadChunks extends AbstractMessage<MessageReloadChunks>
{
    /**
     * Both ends are empty, because arriving is the whole message.
     */
    @Override
    public void fromBytes(ByteBuf buf)
    {
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
    }

    @Override
    public void receive()
    {
        // Rebuilds every loaded chunk render at once, which can take a moment on a large view.
        Minecraft.func_71410_x().field_71438_f.func_72712_a();
    }
}
