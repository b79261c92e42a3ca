package com.selvivo.heroes.common.item;

import net.minecraft.item.Item;

public class ModItems
{
    public static final Item suitDrive = new ItemSuitDrive();
    public static final Item suitCore = new Item();
    public static final Item iridescentGold = new Item();
    public static final Item tutridiumGem = new Item();
}
