/* Stand-in for the engine's NBT (named binary tag) type: the engine can't be had here. Real data and binary format. */
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;

public class NBTTagEnd extends NBTBase
{
    @Override
    void write(DataOutput out) {}

    @Override
    void read(DataInput in, int depth) {}

    @Override
    public byte func_74732_a()
    {
        return 0;
    }

    @Override
    public NBTBase func_74737_b()
    {
        return new NBTTagEnd();
    }

    @Override
    public String toString()
    {
        return "END";
    }
}
