package com.selvivo.fisktag.common.network;

import com.selvivo.heroes.common.network.AbstractMessage;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;

import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

/**
 * Gives every column of a range of chunks one biome. The range is in chunk coordinates, both ends
 * included.
 */
public class MessageSyncBiomes extends AbstractMessage<MessageSyncBiomes>
{
    private int minX;
    private int minZ;
    private int maxX;
    private int maxZ;
    private int biomeId;

    public MessageSyncBiomes()
    {
    }

    public MessageSyncBiomes(int minX, int minZ, int maxX, int maxZ, int biomeId)
    {
        this.minX = minX;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxZ = maxZ;
        this.biomeId = biomeId;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        minX = buf.readInt();
        minZ = buf.readInt();
        maxX = buf.readInt();
        maxZ = buf.readInt();
        // Read as one unsigned byte, so ids arrive as 0 to 255.
        biomeId = buf.readUnsignedByte();
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeInt(minX);
        buf.writeInt(minZ);
        buf.writeInt(maxX);
        buf.writeInt(maxZ);
        buf.writeByte(biomeId);
    }

    @Override
    public void receive()
    {
        set(getWorld(), minX, minZ, maxX, maxZ, biomeId);
    }

    /**
     * Chunks store one biome id byte per column, so the id is kept to its low 8 bits. Each chunk
     * is marked modified so the server saves the change.
     */
    public static void set(World world, int minX, int minZ, int maxX, int maxZ, int biomeId)
    {
        // Both ends are included. For example, 0,0 to 1,1 covers four chunks, and a min above its
        // max covers none.
        for (int x = minX; x <= maxX; x++)
        {
            for (int z = minZ; z <= maxZ; z++)
            {
                Chunk chunk = world.func_72964_e(x, z);

                // The cast keeps the low 8 bits, so 300 is stored as 44.
                Arrays.fill(chunk.func_76605_m(), (byte) biomeId);
                chunk.func_76630_e();
            }
        }
    }
}
