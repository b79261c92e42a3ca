package com.selvivo.heroes.common.item;

import com.selvivo.heroes.common.hero.ItemHeroArmor;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.item.Item;

/**
 * The mod's items, created when the class loads; they reach the item registry only through
 * register.
 */
public class ModItems
{
    public static final Item suitDrive = new ItemSuitDrive();
    public static final Item suitCore = new Item();
    public static final Item iridescentGold = new Item();
    public static final Item tutridiumGem = new Item();
    public static final Item gameboii = new Item();

    /**
     * The suit pieces' names, in the order of ItemHeroArmor.PIECES.
     */
    private static final String[] PIECE_NAMES = {"hero_helmet", "hero_chestplate", "hero_leggings", "hero_boots"};

    /**
     * Puts the items, and the suit pieces, in the item registry under this mod's domain, so that
     * packs and saved stacks can name them.
     */
    public static void register()
    {
        // These names are what packs and saved stacks refer to, so renaming one breaks every
        // reference to the old name.
        GameRegistry.registerItem(suitDrive, "suit_drive");
        GameRegistry.registerItem(suitCore, "suit_core");
        GameRegistry.registerItem(iridescentGold, "iridescent_gold");
        GameRegistry.registerItem(tutridiumGem, "tutridium_gem");
        GameRegistry.registerItem(gameboii, "gameboii");

        for (int i = 0; i < ItemHeroArmor.PIECES.length; ++i)
        {
            // PIECE_NAMES is indexed alongside PIECES, so both need the same length and order;
            // four names are given.
            GameRegistry.registerItem(ItemHeroArmor.PIECES[i], PIECE_NAMES[i]);
        }
    }
}
