package com.selvivo.heroes.common.registry;

import java.util.ArrayList;
import java.util.Collection;

import net.minecraft.item.Item;

/**
 * Holds only static state; exceptions is one list shared by every caller.
 */
public class RegistryBuilder
{
    /**
     * Items kept out of the item list mod's view. The NEI plugin reads it once and then releases
     * it.
     */
    public static Collection<Item> exceptions = new ArrayList<>();
}
