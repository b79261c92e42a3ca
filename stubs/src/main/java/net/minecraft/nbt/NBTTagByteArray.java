/* Stand-in for the engine's NBT (named binary tag) type: the engine can't be had here. Real data and binary format. */
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class NBTTagByteArray extends NBTBase
{
    private byte[] data;

    public NBTTagByteArray(byte[] data)
    {
        this.data = data;
    }

    public byte[] func_150292_c()
    {
        return data;
    }

    @Override
    void write(DataOutput out) throws IOException
    {
        out.writeInt(data.length);
        out.write(data);
    }

    @Override
    void read(DataInput in, int depth) throws IOException
    {
        data = new byte[in.readInt()];
        in.readFully(data);
    }

    @Override
    public byte func_74732_a()
    {
        return 7;
    }

    @Override
    public NBTBase func_74737_b()
    {
        return new NBTTagByteArray(data.clone());
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof NBTTagByteArray && Arrays.equals(data, ((NBTTagByteArray) obj).data);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString()
    {
        return "[" + data.length + " bytes]";
    }
}
