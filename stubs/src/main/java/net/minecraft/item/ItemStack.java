/* Stand-in for the engine's item stack: the engine can't be had here. */
package net.minecraft.item;

import net.minecraft.nbt.NBTTagCompound;

public final class ItemStack
{
    public int field_77994_a;
    public NBTTagCompound field_77990_d;
    private Item field_151002_e;
    private int field_77991_e;

    public ItemStack(Item item)
    {
        this(item, 1);
    }

    public ItemStack(Item item, int size)
    {
        this(item, size, 0);
    }

    public ItemStack(Item item, int size, int damage)
    {
        field_151002_e = item;
        field_77994_a = size;
        field_77991_e = Math.max(damage, 0);
    }

    public Item func_77973_b()
    {
        return field_151002_e;
    }

    public int func_77960_j()
    {
        return field_77991_e;
    }

    public boolean func_77942_o()
    {
        return field_77990_d != null;
    }

    public NBTTagCompound func_77978_p()
    {
        return field_77990_d;
    }

    public void func_77982_d(NBTTagCompound tag)
    {
        field_77990_d = tag;
    }

    /** The enchantment glint; nothing is drawn here. */
    public boolean hasEffect(int pass)
    {
        return false;
    }

    @Override
    public String toString()
    {
        return field_77994_a + "x" + field_151002_e + "@" + field_77991_e;
    }
}
