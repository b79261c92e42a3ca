package com.selvivo.heroes.common.item.weapon;

import net.minecraft.item.ItemStack;

/**
 * A dual item whose stacks decide for themselves whether they are dual.
 */
public interface IDualOptionalItem extends IDualItem
{
    @Override
    boolean isDual(ItemStack stack);

    /**
     * False for a null stack or an item that isn't an IDualItem; otherwise the item decides.
     */
    static boolean getIsDual(ItemStack stack)
    {
        return stack != null && stack.func_77973_b() instanceof IDualItem && ((IDualItem) stack.func_77973_b()).isDual(stack);
    }
}
