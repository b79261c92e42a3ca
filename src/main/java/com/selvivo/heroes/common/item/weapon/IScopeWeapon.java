package com.selvivo.heroes.common.item.weapon;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.item.ItemStack;

/**
 * A weapon that can be looked through to zoom the view.
 */
public interface IScopeWeapon
{
    boolean canUseScope(ItemStack stack);

    /**
     * How far the view zooms in while scoping.
     */
    float getScopeZoom(ItemStack stack);

    /**
     * The loader strips this from a dedicated server, so call it only on the client.
     */
    @SideOnly(Side.CLIENT)
    boolean hasScopeOverlay(ItemStack stack);

    /**
     * True when the stack is a weapon that can be scoped right now.
     */
    static boolean hasScope(ItemStack stack)
    {
        return stack != null && stack.func_77973_b() instanceof IScopeWeapon && ((IScopeWeapon) stack.func_77973_b()).canUseScope(stack);
    }
}
