/* Stand-in for the engine's NBT (named binary tag) type: the engine can't be had here. Real data and binary format. */
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase
{
    private List<NBTBase> tagList = new ArrayList<>();
    private byte tagType;

    @Override
    void write(DataOutput out) throws IOException
    {
        out.writeByte(tagList.isEmpty() ? 0 : tagType);
        out.writeInt(tagList.size());

        for (NBTBase tag : tagList)
        {
            tag.write(out);
        }
    }

    /**
     * No depth limit is checked here; the engine's list also throws past depth 512, so only
     * compounds stop deep nesting in this stub.
     */
    @Override
    void read(DataInput in, int depth) throws IOException
    {
        tagType = in.readByte();
        int size = in.readInt();
        tagList = new ArrayList<>();

        for (int i = 0; i < size; ++i)
        {
            NBTBase tag = func_150284_a(tagType);
            tag.read(in, depth + 1);
            tagList.add(tag);
        }
    }

    @Override
    public byte func_74732_a()
    {
        return 9;
    }

    /**
     * Tags of another type than the list's first are dropped.
     */
    public void func_74742_a(NBTBase tag)
    {
        // The type is reset whenever the list is empty, for example after every element is
        // removed; the engine resets it only while the stored type is still 0, and warns on a
        // mismatch.
        if (tagList.isEmpty())
        {
            tagType = tag.func_74732_a();
        }
        else if (tagType != tag.func_74732_a())
        {
            return;
        }

        tagList.add(tag);
    }

    public void func_150304_a(int index, NBTBase tag)
    {
        if (index >= 0 && index < tagList.size() && tag.func_74732_a() == tagType)
        {
            tagList.set(index, tag);
        }
    }

    public NBTBase func_74744_a(int index)
    {
        return tagList.remove(index);
    }

    private NBTBase at(int index, int type)
    {
        return index >= 0 && index < tagList.size() && tagType == type ? tagList.get(index) : null;
    }

    public NBTTagCompound func_150305_b(int index)
    {
        NBTBase tag = at(index, 10);
        return tag == null ? new NBTTagCompound() : (NBTTagCompound) tag;
    }

    public int[] func_150306_c(int index)
    {
        NBTBase tag = at(index, 11);
        return tag == null ? new int[0] : ((NBTTagIntArray) tag).func_150302_c();
    }

    public double func_150309_d(int index)
    {
        NBTBase tag = at(index, 6);
        return tag == null ? 0 : ((NBTTagDouble) tag).func_150286_g();
    }

    public float func_150308_e(int index)
    {
        NBTBase tag = at(index, 5);
        return tag == null ? 0 : ((NBTTagFloat) tag).func_150288_h();
    }

    public String func_150307_f(int index)
    {
        NBTBase tag = index >= 0 && index < tagList.size() ? tagList.get(index) : null;
        return tag == null ? "" : tag instanceof NBTTagString ? ((NBTTagString) tag).func_150285_a_() : tag.toString();
    }

    public int func_74745_c()
    {
        return tagList.size();
    }

    public int func_150303_d()
    {
        return tagType;
    }

    @Override
    public NBTBase func_74737_b()
    {
        NBTTagList copy = new NBTTagList();
        copy.tagType = tagType;
        tagList.forEach(t -> copy.tagList.add(t.func_74737_b()));
        return copy;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof NBTTagList && tagList.equals(((NBTTagList) obj).tagList);
    }

    @Override
    public int hashCode()
    {
        return tagList.hashCode();
    }

    @Override
    public String toString()
    {
        return tagList.toString();
    }
}
