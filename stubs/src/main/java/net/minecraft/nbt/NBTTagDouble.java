/* Stand-in for the engine's NBT (named binary tag) type: the engine can't be had here. Real data and binary format. */
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagDouble extends NBTBase.NBTPrimitive
{
    private double data;

    public NBTTagDouble(double data)
    {
        this.data = data;
    }

    /**
     * Int reads truncate; the engine floors (-1.5 gives -2).
     */
    @Override
    Number value()
    {
        return data;
    }

    @Override
    void write(DataOutput out) throws IOException
    {
        out.writeDouble(data);
    }

    @Override
    void read(DataInput in, int depth) throws IOException
    {
        data = in.readDouble();
    }

    @Override
    public byte func_74732_a()
    {
        return 6;
    }

    @Override
    public NBTBase func_74737_b()
    {
        return new NBTTagDouble(data);
    }
}
