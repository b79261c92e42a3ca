package com.selvivo.heroes.common.tileentity;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;

/**
 * A tile entity with an inventory of func_70302_i_() slots. Its data goes through
 * write/readCustomNBT, both when saved and when sent to the clients after markBlockForUpdate.
 */
public abstract class TileEntityContainer extends TileEntity implements IInventory
{
    /**
     * This runs after TileEntity's constructor but before a subclass's fields are set. So
     * func_70302_i_ must not depend on them, and the size is fixed from then on.
     */
    private final ItemStack[] inventory = new ItemStack[func_70302_i_()];

    @Override
    public ItemStack func_70301_a(int slot)
    {
        // A slot outside 0..size-1 throws an ArrayIndexOutOfBoundsException.
        return inventory[slot];
    }

    @Override
    public void func_70299_a(int slot, ItemStack stack)
    {
        inventory[slot] = stack;
        // Marks the tile changed so the new stack gets saved.
        func_70296_d();
    }

    /**
     * Re-renders the block and sends the tile's data to the clients watching it.
     */
    public void markBlockForUpdate()
    {
        field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
    }

    @Override
    public void func_145841_b(NBTTagCompound compound)
    {
        super.func_145841_b(compound);
        writeCustomNBT(compound);
    }

    @Override
    public void func_145839_a(NBTTagCompound compound)
    {
        super.func_145839_a(compound);
        readCustomNBT(compound);
    }

    /**
     * Writes the filled slots as a list of item compounds, each with its "Slot".
     */
    public void writeCustomNBT(NBTTagCompound compound)
    {
        NBTTagList list = new NBTTagList();

        for (int i = 0; i < inventory.length; ++i)
        {
            if (inventory[i] != null)
            {
                NBTTagCompound tag = new NBTTagCompound();
                // The slot is stored as a signed byte and read back with & 255. Slot 200 is stored
                // as -56 and read back as 200, so up to 256 slots survive.
                tag.func_74774_a("Slot", (byte) i);
                inventory[i].func_77955_b(tag);
                list.func_74742_a(tag);
            }
        }

        compound.func_74782_a("Items", list);
    }

    /**
     * Every slot missing from the list is emptied.
     */
    public void readCustomNBT(NBTTagCompound compound)
    {
        // 10 is the compound tag type.
        NBTTagList list = compound.func_150295_c("Items", 10);

        for (int i = 0; i < inventory.length; ++i)
        {
            // Clearing first matters when a client receives a packet: slots emptied on the server
            // must empty here too.
            inventory[i] = null;
        }

        for (int i = 0; i < list.func_74745_c(); ++i)
        {
            NBTTagCompound tag = list.func_150305_b(i);
            int slot = tag.func_74771_c("Slot") & 255;

            // Slots beyond this inventory's size are dropped without notice.
            if (slot < inventory.length)
            {
                inventory[slot] = ItemStack.func_77949_a(tag);
            }
        }
    }

    @Override
    public Packet func_145844_m()
    {
        NBTTagCompound compound = new NBTTagCompound();
        // Only the inventory is sent; super's fields (id and position) are left out.
        writeCustomNBT(compound);

        return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 0, compound);
    }

    @Override
    public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity packet)
    {
        // The client replaces its whole inventory with the server's.
        readCustomNBT(packet.func_148857_g());
    }
}
