package com.selvivo.heroes.common.network;

import com.selvivo.heroes.common.interaction.Interaction;
import com.selvivo.heroes.common.interaction.InteractionInfo;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayer;

/**
 * An interaction, by its registration index: from the client that starts it to the server, and
 * from there to the clients around it.
 */
public class MessageInteraction extends AbstractMessage<MessageInteraction>
{
    private int senderId;
    private int id;
    private InteractionInfo info;

    public MessageInteraction()
    {
    }

    public MessageInteraction(EntityPlayer sender, int id, InteractionInfo info)
    {
        // Only clients use this, to find who acted; the server ignores it.
        senderId = sender.func_145782_y();
        this.id = id;
        this.info = info;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        senderId = buf.readInt();
        // The id is sent as one byte and read back signed, so only indices 0 to 127 arrive
        // unchanged.
        id = buf.readByte();
        info = new InteractionInfo(buf);
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeInt(senderId);
        buf.writeByte(id);
        info.toBytes(buf);
    }

    @Override
    public void receive()
    {
        if (context.side.isServer())
        {
            // The server takes the sender from the connection, not from the message.
            Interaction.receiveFromClient(getPlayer(), id, info);
        }
        else
        {
            // If the sender isn't in this client's world, the message is dropped.
            EntityPlayer sender = getSender(senderId);

            if (sender != null)
            {
                Interaction.receiveFromServer(sender, getPlayer(), id, info);
            }
        }
    }
}
