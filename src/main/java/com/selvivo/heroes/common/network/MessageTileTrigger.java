/*
 * Carries a tile entity's position and a short payload. On arrival, the tile at that position in
 * the receiver's world gets the payload and the sending player if it implements ITileDataCallback;
 * otherwise the message is dropped.
 */
package com.selvivo.heroes.common.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;

/**
 * Hands a few bytes to the tile entity at a position, for example a button press in its screen.
 */
public class MessageTileTrigger extends AbstractMessage<MessageTileTrigger>
{
    private int x, y, z;
    private ByteBuf data;

    public MessageTileTrigger()
    {
    }

    /**
     * Each value is sent as one byte.
     */
    public MessageTileTrigger(TileEntity tile, int... bytes)
    {
        x = tile.field_145851_c;
        y = tile.field_145848_d;
        z = tile.field_145849_e;
        // writeByte keeps only the low 8 bits, so 300 goes out as 44.
        data = Unpooled.buffer(bytes.length);

        for (int b : bytes)
        {
            data.writeByte(b);
        }
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        x = buf.readInt();
        y = buf.readInt();
        z = buf.readInt();
        // The payload is everything after the three coordinates, with no length before it, so it
        // must stay the last field.
        data = buf.readBytes(buf.readableBytes());
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeInt(x);
        buf.writeInt(y);
        buf.writeInt(z);
        // Copies by index without moving data's reader index, so the payload is still whole if the
        // message is written again.
        buf.writeBytes(data, data.readerIndex(), data.readableBytes());
    }

    @Override
    public void receive()
    {
        TileEntity tile = getWorld().func_147438_o(x, y, z);

        if (tile instanceof ITileDataCallback)
        {
            ((ITileDataCallback) tile).receive(getPlayer(), data);
        }
    }

    public interface ITileDataCallback
    {
        void receive(EntityPlayer sender, ByteBuf buf);
    }
}
