/* Stand-in for the engine's NBT (named binary tag) type: the engine can't be had here. Real data and binary format. */
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagString extends NBTBase
{
    private String data;

    /**
     * A null string is accepted here, and fails only later when the tag is written or compared;
     * the engine's constructor throws for null.
     */
    public NBTTagString(String data)
    {
        this.data = data;
    }

    public String func_150285_a_()
    {
        return data;
    }

    @Override
    void write(DataOutput out) throws IOException
    {
        out.writeUTF(data);
    }

    @Override
    void read(DataInput in, int depth) throws IOException
    {
        data = in.readUTF();
    }

    @Override
    public byte func_74732_a()
    {
        return 8;
    }

    @Override
    public NBTBase func_74737_b()
    {
        return new NBTTagString(data);
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof NBTTagString && data.equals(((NBTTagString) obj).data);
    }

    @Override
    public int hashCode()
    {
        return data.hashCode();
    }

    @Override
    public String toString()
    {
        return "\"" + data + "\"";
    }
}
