package com.selvivo.heroes.common.item.weapon;

import com.selvivo.heroes.common.hero.Hero;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/**
 * A weapon with a magazine; the rounds left are kept in the stack's NBT.
 */
public interface IReloadableWeapon
{
    String TAG_AMMO = "Ammo";

    int getMaxAmmo(ItemStack stack);

    int getReloadTime(ItemStack stack, EntityLivingBase entity, Hero hero);

    /**
     * A reload is worth doing only while the magazine isn't full.
     */
    default boolean canReload(ItemStack stack, EntityPlayer player, Hero hero)
    {
        return getAmmo(stack) < getMaxAmmo(stack);
    }

    /**
     * 0 for a stack that has never been loaded.
     */
    static int getAmmo(ItemStack stack)
    {
        return stack.func_77942_o() ? stack.func_77978_p().func_74762_e(TAG_AMMO) : 0;
    }

    static void setAmmo(ItemStack stack, int ammo)
    {
        if (!stack.func_77942_o())
        {
            stack.func_77982_d(new NBTTagCompound());
        }

        stack.func_77978_p().func_74768_a(TAG_AMMO, ammo);
    }
}
