package com.selvivo.heroes.common.item.weapon;

import net.minecraft.item.ItemStack;

/**
 * An item held in both hands, one in each.
 */
public interface IDualItem
{
    default boolean isDual(ItemStack stack)
    {
        return true;
    }
}
