package com.selvivo.heroes.common.item.weapon;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/**
 * An item held in both hands, one in each, that can be swung with the off hand too.
 */
public interface IDualItem
{
    /**
     * Every stack of a plain dual item counts as dual; IDualOptionalItem makes each stack decide.
     */
    default boolean isDual(ItemStack stack)
    {
        return true;
    }

    /**
     * Takes the stack as well as the player, so the answer may differ from stack to stack.
     */
    boolean canSwingOffHand(EntityPlayer player, ItemStack stack);

    /**
     * Called when the off hand swings; true cancels the swing.
     */
    boolean onEntitySwingOffHand(EntityPlayer player, ItemStack stack);

    /**
     * Called when a swing of either hand ends, right telling which; true when the item took care
     * of it.
     */
    boolean onSwingEnd(EntityPlayer player, ItemStack stack, boolean right);
}
