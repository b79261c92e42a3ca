/* Stand-in for the engine's NBT (named binary tag) type: the engine can't be had here. Real data and binary format. */
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class NBTBase
{
    public static final String[] field_82578_b = {"END", "BYTE", "SHORT", "INT", "LONG", "FLOAT", "DOUBLE", "BYTE[]", "STRING", "LIST", "COMPOUND", "INT[]"};

    abstract void write(DataOutput out) throws IOException;

    abstract void read(DataInput in, int depth) throws IOException;

    public abstract byte func_74732_a();

    public abstract NBTBase func_74737_b();

    protected static NBTBase func_150284_a(byte id)
    {
        switch (id)
        {
        case 0: return new NBTTagEnd();
        case 1: return new NBTTagByte((byte) 0);
        case 2: return new NBTTagShort((short) 0);
        case 3: return new NBTTagInt(0);
        case 4: return new NBTTagLong(0);
        case 5: return new NBTTagFloat(0);
        case 6: return new NBTTagDouble(0);
        case 7: return new NBTTagByteArray(new byte[0]);
        case 8: return new NBTTagString("");
        case 9: return new NBTTagList();
        case 10: return new NBTTagCompound();
        case 11: return new NBTTagIntArray(new int[0]);
        // An unknown type id throws here, while the engine's factory returns null for it, so
        // callers that test for null never reach that branch.
        default: throw new IllegalArgumentException("Unknown NBT type " + id);
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof NBTBase && ((NBTBase) obj).func_74732_a() == func_74732_a();
    }

    @Override
    public int hashCode()
    {
        return func_74732_a();
    }

    public abstract static class NBTPrimitive extends NBTBase
    {
        abstract Number value();

        public long func_150291_c()
        {
            return value().longValue();
        }

        public int func_150287_d()
        {
            return value().intValue();
        }

        public short func_150289_e()
        {
            return value().shortValue();
        }

        public byte func_150290_f()
        {
            return value().byteValue();
        }

        public double func_150286_g()
        {
            return value().doubleValue();
        }

        public float func_150288_h()
        {
            return value().floatValue();
        }

        @Override
        public boolean equals(Object obj)
        {
            return super.equals(obj) && value().equals(((NBTPrimitive) obj).value());
        }

        @Override
        public int hashCode()
        {
            return value().hashCode();
        }

        @Override
        public String toString()
        {
            return String.valueOf(value());
        }
    }
}
