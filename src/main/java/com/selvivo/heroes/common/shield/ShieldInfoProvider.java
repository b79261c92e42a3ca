package com.selvivo.heroes.common.shield;

import net.minecraft.item.ItemStack;

/**
 * An item that raises a shield while it is being used.
 */
public interface ShieldInfoProvider
{
    /**
     * Null when the stack raises no shield.
     */
    ShieldInfo getShieldInfo(ItemStack stack);
}
