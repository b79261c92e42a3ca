/* Stand-in for the engine's player inventory: the engine can't be had here. 36 main slots (0-8 the hotbar), then 4 armour slots. */
package net.minecraft.entity.player;

import java.util.Objects;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class InventoryPlayer implements IInventory
{
    public ItemStack[] field_70462_a = new ItemStack[36];
    public ItemStack[] field_70460_b = new ItemStack[4];
    public int field_70461_c;
    public EntityPlayer field_70458_d;
    public boolean field_70459_e;

    public InventoryPlayer(EntityPlayer player)
    {
        field_70458_d = player;
    }

    public ItemStack func_70448_g()
    {
        return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a[field_70461_c] : null;
    }

    /**
     * Removes the stacks of the item with the damage value (null or -1 matching any) from the
     * main and armour slots; returns how many items went.
     */
    public int func_146027_a(Item item, int damage)
    {
        // The engine also clears the stack held on the mouse; none here.
        int count = 0;

        for (ItemStack[] slots : new ItemStack[][] {field_70462_a, field_70460_b})
        {
            for (int i = 0; i < slots.length; ++i)
            {
                ItemStack stack = slots[i];

                if (stack != null && (item == null || stack.func_77973_b() == item) && (damage <= -1 || stack.func_77960_j() == damage))
                {
                    count += stack.field_77994_a;
                    slots[i] = null;
                }
            }
        }

        return count;
    }

    /**
     * Puts the stack into the main slots: onto stacks of the same item, damage and tag while they
     * have room, then into the first empty slot. What is stored leaves the stack; false if some is
     * left.
     */
    public boolean func_70441_a(ItemStack stack)
    {
        // The engine puts damaged stacks only in empty slots, and in creative mode voids what does
        // not fit.
        for (int i = 0; i < field_70462_a.length && stack.field_77994_a > 0; ++i)
        {
            ItemStack slot = field_70462_a[i];

            if (slot != null && slot.func_77973_b() == stack.func_77973_b() && slot.func_77960_j() == stack.func_77960_j() && Objects.equals(slot.field_77990_d, stack.field_77990_d))
            {
                int moved = Math.max(Math.min(stack.field_77994_a, slot.func_77976_d() - slot.field_77994_a), 0);
                slot.field_77994_a += moved;
                stack.field_77994_a -= moved;
            }
        }

        for (int i = 0; i < field_70462_a.length && stack.field_77994_a > 0; ++i)
        {
            if (field_70462_a[i] == null)
            {
                field_70462_a[i] = stack.func_77979_a(stack.field_77994_a);
            }
        }

        return stack.field_77994_a == 0;
    }

    /**
     * Takes up to the amount off the stack in the slot; the slot is emptied once none is left.
     */
    public ItemStack func_70298_a(int slot, int amount)
    {
        ItemStack stack = func_70301_a(slot);

        if (stack != null && stack.field_77994_a > amount)
        {
            return stack.func_77979_a(amount);
        }

        func_70299_a(slot, null);
        return stack;
    }

    @Override
    public int func_70302_i_()
    {
        return field_70462_a.length + field_70460_b.length;
    }

    @Override
    public ItemStack func_70301_a(int slot)
    {
        return slot < field_70462_a.length ? field_70462_a[slot] : field_70460_b[slot - field_70462_a.length];
    }

    @Override
    public void func_70299_a(int slot, ItemStack stack)
    {
        if (slot < field_70462_a.length)
        {
            field_70462_a[slot] = stack;
        }
        else
        {
            field_70460_b[slot - field_70462_a.length] = stack;
        }
    }

    @Override
    public String func_145825_b()
    {
        return "container.inventory";
    }

    @Override
    public void func_70296_d()
    {
        field_70459_e = true;
    }

    @Override
    public boolean func_94041_b(int slot, ItemStack stack)
    {
        return true;
    }
}
