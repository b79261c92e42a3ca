/* Stand-in for the engine's tile entity data packet (server to client): the engine can't be had here. */
package net.minecraft.network.play.server;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.Packet;

public class S35PacketUpdateTileEntity extends Packet
{
    private final int field_148863_a;
    private final int field_148861_b;
    private final int field_148862_c;
    private final int field_148859_d;
    private final NBTTagCompound field_148860_e;

    public S35PacketUpdateTileEntity(int x, int y, int z, int action, NBTTagCompound data)
    {
        field_148863_a = x;
        field_148861_b = y;
        field_148862_c = z;
        field_148859_d = action;
        field_148860_e = data;
    }

    public NBTTagCompound func_148857_g()
    {
        return field_148860_e;
    }
}
