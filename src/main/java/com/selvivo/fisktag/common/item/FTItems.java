package com.selvivo.fisktag.common.item;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.creativetab.CreativeTabs;

public class FTItems
{
    /**
     * The one item every FiskTag weapon uses; the weapon type is kept in the stack's NBT.
     */
    public static ItemFTWeapon weapon;

    public static void register()
    {
        // The field stays null until this runs. "weapon" is both the unlocalized and the registry
        // name.
        weapon = new ItemFTWeapon();
        weapon.func_77655_b("weapon");
        weapon.func_77637_a(CreativeTabs.field_78037_j);
        GameRegistry.registerItem(weapon, "weapon");
    }
}
