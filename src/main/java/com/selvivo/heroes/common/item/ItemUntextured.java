package com.selvivo.heroes.common.item;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.item.Item;

/**
 * An item drawn wholly by its own renderer, so it loads no icon.
 */
public class ItemUntextured extends Item
{
    /**
     * An empty body, so nothing from the superclass runs here.
     */
    @Override
    @SideOnly(Side.CLIENT)
    public void func_94581_a(IIconRegister register)
    {
    }
}
