/*
 * A tutorial step for the use key, offered while a playing player holds a FiskTag weapon with a
 * scope, and closed from its tick once the player is scoping.
 */
package com.selvivo.fisktag.client.gui.tutorial;

import com.selvivo.fisktag.common.item.ItemFTWeapon;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.item.weapon.IScopeWeapon;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/**
 * Holding the use key raises the scope of a weapon that has one; done once the player has scoped.
 */
public class TutorialElementScope extends TutorialElementKeybind
{
    public TutorialElementScope()
    {
        super(() -> Minecraft.func_71410_x().field_71474_y.field_74313_G);
    }

    @Override
    protected boolean isAvailable(EntityPlayer player)
    {
        ItemStack stack = player.func_70694_bm();
        // The null check on the stack comes before either weapon lookup reads it.
        return FTHelper.isPlaying(player) && stack != null && ItemFTWeapon.get(stack) != null && IScopeWeapon.hasScope(stack);
    }

    @Override
    protected void tick(EntityPlayer player)
    {
        // The handler runs this only for the step being shown, so scoping while another step is up
        // does not close this one.
        if (Vars.SCOPING.get(player))
        {
            close();
        }
    }
}
