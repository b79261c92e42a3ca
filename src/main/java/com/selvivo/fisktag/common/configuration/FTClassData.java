/*
 * Holds a player's chosen class index plus the last alternate suit index picked for each class. It
 * carries these over the network as unsigned bytes and in NBT as a byte and an int array.
 */
package com.selvivo.fisktag.common.configuration;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.NBTTagCompound;

public class FTClassData
{
    private int index;
    private int[] altIndices = new int[0];

    public void copyFrom(FTClassData other)
    {
        index = other.index;
        altIndices = other.altIndices.clone();
    }

    public void set(int index, int altIndex)
    {
        this.index = index;

        // Grows the array to fit while keeping earlier entries: set(2, 1) on an empty array leaves
        // [0, 0, 1].
        if (index >= altIndices.length)
        {
            int[] oldIndices = altIndices;
            altIndices = new int[index + 1];
            System.arraycopy(oldIndices, 0, altIndices, 0, oldIndices.length);
        }

        altIndices[index] = altIndex;
    }

    public int index()
    {
        return index;
    }

    public int altIndex(int index)
    {
        // Classes never set, and negative indices, read as alternate 0.
        return index >= 0 && index < altIndices.length ? altIndices[index] : 0;
    }

    public int altIndex()
    {
        return altIndex(index);
    }

    public void fromBytes(ByteBuf buf)
    {
        // Every value travels as a single byte, so only 0-255 round-trip.
        index = buf.readUnsignedByte();

        altIndices = new int[buf.readUnsignedByte()];

        for (int i = 0; i < altIndices.length; i++)
        {
            altIndices[i] = buf.readUnsignedByte();
        }
    }

    public void toBytes(ByteBuf buf)
    {
        buf.writeByte(index);
        buf.writeByte(altIndices.length);

        for (int i : altIndices)
        {
            buf.writeByte(i);
        }
    }

    public void readFromNBT(NBTTagCompound nbt)
    {
        // Masking undoes the signed byte written by writeToNBT, so a stored index of 200 reads
        // back as 200 rather than -56.
        index = nbt.func_74771_c("Class") & 0xff;
        altIndices = nbt.func_74759_k("ClassAlts");
    }

    public void writeToNBT(NBTTagCompound nbt)
    {
        nbt.func_74774_a("Class", (byte) index);
        nbt.func_74783_a("ClassAlts", altIndices);
    }
}
