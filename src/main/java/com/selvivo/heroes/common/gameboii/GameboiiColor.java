package com.selvivo.heroes.common.gameboii;

import net.minecraft.item.ItemStack;

/**
 * Console colours, one per item damage value in ordinal order.
 */
public enum GameboiiColor
{
    GRAY,
    RED,
    YELLOW,
    GREEN,
    BLUE,
    PURPLE;

    /**
     * Values outside the colours give the first one.
     */
    public static GameboiiColor get(int id)
    {
        // Negative and too-large ids fall back to GRAY. An item's damage picks the colour by
        // ordinal, so new colours go at the end.
        return id >= 0 && id < values().length ? values()[id] : values()[0];
    }

    public static GameboiiColor get(ItemStack stack)
    {
        return get(stack.func_77960_j());
    }
}
