package com.selvivo.heroes.common.item.weapon;

import net.minecraft.item.ItemStack;

/**
 * A weapon that can also be used to hit in melee.
 */
public interface IPunchWeapon
{
    /**
     * Takes the stack, so stacks of one item may answer differently.
     */
    boolean isPunchWeapon(ItemStack stack);
}
