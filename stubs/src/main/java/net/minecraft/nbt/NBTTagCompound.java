/* Stand-in for the engine's NBT (named binary tag) type: the engine can't be had here. Real data and binary format. */
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound extends NBTBase
{
    /**
     * Insertion order is kept, so writing and printing follow the order keys were put; the engine
     * keeps its tags in a plain hash map, whose order is not fixed.
     */
    private final Map<String, NBTBase> tags = new LinkedHashMap<>();

    @Override
    void write(DataOutput out) throws IOException
    {
        for (Map.Entry<String, NBTBase> e : tags.entrySet())
        {
            out.writeByte(e.getValue().func_74732_a());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }

        out.writeByte(0);
    }

    @Override
    void read(DataInput in, int depth) throws IOException
    {
        // Past depth 512 this throws an IOException, whereas the engine throws a RuntimeException
        // with the same message, so handlers that catch only IOException behave differently here.
        if (depth > 512)
        {
            throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        }

        tags.clear();
        byte id;

        while ((id = in.readByte()) != 0)
        {
            String key = in.readUTF();
            NBTBase tag = func_150284_a(id);
            tag.read(in, depth + 1);
            tags.put(key, tag);
        }
    }

    @Override
    public byte func_74732_a()
    {
        return 10;
    }

    public Set<String> func_150296_c()
    {
        return tags.keySet();
    }

    public void func_74782_a(String key, NBTBase tag)
    {
        tags.put(key, tag);
    }

    public void func_74774_a(String key, byte value)
    {
        tags.put(key, new NBTTagByte(value));
    }

    public void func_74777_a(String key, short value)
    {
        tags.put(key, new NBTTagShort(value));
    }

    public void func_74768_a(String key, int value)
    {
        tags.put(key, new NBTTagInt(value));
    }

    public void func_74772_a(String key, long value)
    {
        tags.put(key, new NBTTagLong(value));
    }

    public void func_74776_a(String key, float value)
    {
        tags.put(key, new NBTTagFloat(value));
    }

    public void func_74780_a(String key, double value)
    {
        tags.put(key, new NBTTagDouble(value));
    }

    public void func_74778_a(String key, String value)
    {
        tags.put(key, new NBTTagString(value));
    }

    public void func_74773_a(String key, byte[] value)
    {
        tags.put(key, new NBTTagByteArray(value));
    }

    public void func_74783_a(String key, int[] value)
    {
        tags.put(key, new NBTTagIntArray(value));
    }

    public void func_74757_a(String key, boolean value)
    {
        func_74774_a(key, (byte) (value ? 1 : 0));
    }

    public NBTBase func_74781_a(String key)
    {
        return tags.get(key);
    }

    public byte func_150299_b(String key)
    {
        NBTBase tag = tags.get(key);
        return tag == null ? 0 : tag.func_74732_a();
    }

    public boolean func_74764_b(String key)
    {
        return tags.containsKey(key);
    }

    /**
     * Type 99 stands for any number.
     */
    public boolean func_150297_b(String key, int type)
    {
        byte id = func_150299_b(key);
        return id == type || type == 99 && id >= 1 && id <= 6;
    }

    private NBTPrimitive primitive(String key)
    {
        return func_150297_b(key, 99) ? (NBTPrimitive) tags.get(key) : null;
    }

    public byte func_74771_c(String key)
    {
        NBTPrimitive tag = primitive(key);
        return tag == null ? 0 : tag.func_150290_f();
    }

    public short func_74765_d(String key)
    {
        NBTPrimitive tag = primitive(key);
        return tag == null ? 0 : tag.func_150289_e();
    }

    public int func_74762_e(String key)
    {
        NBTPrimitive tag = primitive(key);
        return tag == null ? 0 : tag.func_150287_d();
    }

    public long func_74763_f(String key)
    {
        NBTPrimitive tag = primitive(key);
        return tag == null ? 0 : tag.func_150291_c();
    }

    public float func_74760_g(String key)
    {
        NBTPrimitive tag = primitive(key);
        return tag == null ? 0 : tag.func_150288_h();
    }

    public double func_74769_h(String key)
    {
        NBTPrimitive tag = primitive(key);
        return tag == null ? 0 : tag.func_150286_g();
    }

    public String func_74779_i(String key)
    {
        return func_150297_b(key, 8) ? ((NBTTagString) tags.get(key)).func_150285_a_() : "";
    }

    public byte[] func_74770_j(String key)
    {
        return func_150297_b(key, 7) ? ((NBTTagByteArray) tags.get(key)).func_150292_c() : new byte[0];
    }

    public int[] func_74759_k(String key)
    {
        return func_150297_b(key, 11) ? ((NBTTagIntArray) tags.get(key)).func_150302_c() : new int[0];
    }

    public NBTTagCompound func_74775_l(String key)
    {
        return func_150297_b(key, 10) ? (NBTTagCompound) tags.get(key) : new NBTTagCompound();
    }

    public NBTTagList func_150295_c(String key, int type)
    {
        if (func_150297_b(key, 9))
        {
            NBTTagList list = (NBTTagList) tags.get(key);
            return list.func_74745_c() > 0 && list.func_150303_d() != type ? new NBTTagList() : list;
        }

        return new NBTTagList();
    }

    public boolean func_74767_n(String key)
    {
        return func_74771_c(key) != 0;
    }

    public void func_82580_o(String key)
    {
        tags.remove(key);
    }

    public boolean func_82582_d()
    {
        return tags.isEmpty();
    }

    @Override
    public NBTBase func_74737_b()
    {
        NBTTagCompound copy = new NBTTagCompound();
        tags.forEach((k, v) -> copy.tags.put(k, v.func_74737_b()));
        return copy;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof NBTTagCompound && tags.equals(((NBTTagCompound) obj).tags);
    }

    @Override
    public int hashCode()
    {
        return tags.hashCode();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("{");
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }
}
