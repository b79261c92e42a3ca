/* Stand-in for the engine's item stack: the engine can't be had here. */
package net.minecraft.item;

public class ItemStack
{
    private final Item item;
    private int damage;

    public ItemStack(Item item, int size, int damage)
    {
        this.item = item;
        this.damage = damage;
    }

    public Item func_77973_b()
    {
        return item;
    }

    public int func_77960_j()
    {
        return damage;
    }
}
