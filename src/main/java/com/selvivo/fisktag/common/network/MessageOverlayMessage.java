package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.common.proxy.ClientProxyFT;
import com.selvivo.heroes.common.network.AbstractMessage;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

import net.minecraft.util.IChatComponent;

/**
 * A message shown on the player's screen for a number of ticks. The text travels as its JSON form
 * and is translated and formatted on the client.
 */
public class MessageOverlayMessage extends AbstractMessage<MessageOverlayMessage>
{
    private int type;
    private IChatComponent message;
    private int duration;

    public MessageOverlayMessage()
    {
    }

    public MessageOverlayMessage(int type, IChatComponent message, int duration)
    {
        this.type = type;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        // The type is read as one unsigned byte, so a type of 300 arrives as 44.
        type = buf.readUnsignedByte();
        message = IChatComponent.Serializer.func_150699_a(ByteBufUtils.readUTF8String(buf));
        duration = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeByte(type);
        // Sent as JSON so translation keys are resolved in the client's language.
        ByteBufUtils.writeUTF8String(buf, IChatComponent.Serializer.func_150696_a(message));
        buf.writeInt(duration);
    }

    @Override
    public void receive()
    {
        // Turned into formatted text on the client.
        ClientProxyFT.GUI_OVERLAY.addMessage(type, message.func_150254_d(), duration);
    }
}
