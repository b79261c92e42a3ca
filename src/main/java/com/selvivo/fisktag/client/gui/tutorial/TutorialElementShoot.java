package com.selvivo.fisktag.client.gui.tutorial;

import com.selvivo.fisktag.common.item.ItemFTWeapon;
import com.selvivo.fisktag.util.FTHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/**
 * The attack key shoots the weapon held; the weapon closes this step when the player shoots.
 */
public class TutorialElementShoot extends TutorialElementKeybind
{
    public TutorialElementShoot()
    {
        super(() -> Minecraft.func_71410_x().field_71474_y.field_74312_F);
    }

    @Override
    protected boolean isAvailable(EntityPlayer player)
    {
        ItemStack stack = player.func_70694_bm();
        // Any FiskTag weapon in hand while playing. The step does not override tick, so its
        // closing comes from outside.
        return FTHelper.isPlaying(player) && stack != null && ItemFTWeapon.get(stack) != null;
    }
}
