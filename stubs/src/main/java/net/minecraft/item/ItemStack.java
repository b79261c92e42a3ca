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

    /** A stack from its NBT form, or null when its item id is unknown. */
    public static ItemStack func_77949_a(NBTTagCompound compound)
    {
        Item item = (Item) Item.field_150901_e.func_148754_a(compound.func_74765_d("id"));

        if (item == null)
        {
            return null;
        }

        ItemStack stack = new ItemStack(item, compound.func_74771_c("Count"), compound.func_74765_d("Damage"));

        if (compound.func_150297_b("tag", 10))
        {
            stack.field_77990_d = compound.func_74775_l("tag");
        }

        return stack;
    }

    /** Writes the item id, count, damage and tag. */
    public NBTTagCompound func_77955_b(NBTTagCompound compound)
    {
        compound.func_74777_a("id", (short) Item.func_150891_b(field_151002_e));
        compound.func_74774_a("Count", (byte) field_77994_a);
        compound.func_74777_a("Damage", (short) field_77991_e);

        if (field_77990_d != null)
        {
            compound.func_74782_a("tag", field_77990_d);
        }

        return compound;
    }

    public int func_77976_d()
    {
        return field_151002_e.func_77639_j();
    }

    /** Takes the amount off this stack into a new one, with a copy of the tag. */
    public ItemStack func_77979_a(int amount)
    {
        ItemStack split = new ItemStack(field_151002_e, amount, field_77991_e);

        if (field_77990_d != null)
        {
            split.field_77990_d = (NBTTagCompound) field_77990_d.func_74737_b();
        }

        field_77994_a -= amount;
        return split;
    }

    /** The enchantment glint; nothing is drawn here. */
    public boolean hasEffect(int pass)
    {
        // Always false here; the engine asks the item, so enchanted stacks glint.
        return false;
    }

    @Override
    public String toString()
    {
        return field_77994_a + "x" + field_151002_e + "@" + field_77991_e;
    }
}
