/* Stand-in for the engine's NBT (named binary tag) type: the engine can't be had here. Real data and binary format. */
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class NBTTagIntArray extends NBTBase
{
    private int[] data;

    public NBTTagIntArray(int[] data)
    {
        this.data = data;
    }

    public int[] func_150302_c()
    {
        return data;
    }

    @Override
    void write(DataOutput out) throws IOException
    {
        out.writeInt(data.length);

        for (int i : data)
        {
            out.writeInt(i);
        }
    }

    @Override
    void read(DataInput in, int depth) throws IOException
    {
        data = new int[in.readInt()];

        for (int i = 0; i < data.length; ++i)
        {
            data[i] = in.readInt();
        }
    }

    @Override
    public byte func_74732_a()
    {
        return 11;
    }

    @Override
    public NBTBase func_74737_b()
    {
        return new NBTTagIntArray(data.clone());
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof NBTTagIntArray && Arrays.equals(data, ((NBTTagIntArray) obj).data);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString()
    {
        return Arrays.toString(data);
    }
}
