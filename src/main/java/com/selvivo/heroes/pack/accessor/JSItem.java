/*
 * Wraps an ItemStack for scripts. wrap maps null to the shared EMPTY, and each getter returns a
 * fixed default when no stack is held.
 */
package com.selvivo.heroes.pack.accessor;

import com.selvivo.heroes.mapper.Accessor;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * An item stack for scripts; EMPTY stands for no item.
 */
@Accessor
public class JSItem
{
    public static final JSItem EMPTY = new JSItem(null);

    private final ItemStack stack;

    private JSItem(ItemStack stack)
    {
        this.stack = stack;
    }

    public static JSItem wrap(ItemStack stack)
    {
        return stack != null ? new JSItem(stack) : EMPTY;
    }

    @Accessor.Desc("Checks if there is no item.")
    public boolean isEmpty()
    {
        // Only a missing stack counts as empty; the contents of a wrapped stack are not looked at.
        return stack == null;
    }

    @Accessor.Desc("Gets the registry name of this item (e.g., \"minecraft:stick\"), or \"null\" if there is no item.")
    public String name()
    {
        // String.valueOf turns a null lookup result into the string "null" as well.
        return stack != null ? String.valueOf(Item.field_150901_e.func_148750_c(stack.func_77973_b())) : "null";
    }

    @Accessor.Desc("Gets the damage value of this item.")
    public int damage()
    {
        return stack != null ? stack.func_77960_j() : 0;
    }
}
