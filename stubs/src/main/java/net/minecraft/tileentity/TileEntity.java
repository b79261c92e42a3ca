/* Stand-in for the engine's block entity: the engine can't be had here. */
package net.minecraft.tileentity;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

public class TileEntity
{
    protected World field_145850_b;
    public int field_145851_c;
    public int field_145848_d;
    public int field_145849_e;
    protected boolean field_145846_f;

    public void func_145834_a(World world)
    {
        field_145850_b = world;
    }

    public void func_145845_h()
    {
    }

    public int func_145832_p()
    {
        // Read each call; the engine caches it.
        return field_145850_b.func_72805_g(field_145851_c, field_145848_d, field_145849_e);
    }

    public Block func_145838_q()
    {
        return field_145850_b.func_147439_a(field_145851_c, field_145848_d, field_145849_e);
    }

    /** Would tell the world to save the chunk; the world here keeps everything in memory. */
    public void func_70296_d()
    {
    }

    public AxisAlignedBB getRenderBoundingBox()
    {
        return AxisAlignedBB.func_72330_a(field_145851_c, field_145848_d, field_145849_e, field_145851_c + 1, field_145848_d + 1, field_145849_e + 1);
    }

    public void func_145839_a(NBTTagCompound compound)
    {
        field_145851_c = compound.func_74762_e("x");
        field_145848_d = compound.func_74762_e("y");
        field_145849_e = compound.func_74762_e("z");
    }

    public void func_145841_b(NBTTagCompound compound)
    {
        // Unlike the engine, no "id" entry is written.
        compound.func_74768_a("x", field_145851_c);
        compound.func_74768_a("y", field_145848_d);
        compound.func_74768_a("z", field_145849_e);
    }

    /** The packet that brings the tile's data to the clients; none unless the tile says. */
    public Packet func_145844_m()
    {
        return null;
    }

    /** The loader's hook for the packet of func_145844_m arriving on the client. */
    public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity packet)
    {
    }

    public boolean func_145837_r()
    {
        return field_145846_f;
    }

    public void func_145843_s()
    {
        field_145846_f = true;
    }
}
