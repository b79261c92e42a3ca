package com.selvivo.heroes.common.item.weapon;

import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.HeroTracker;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;

/**
 * A weapon that must cool down after use; Vars.RECOIL is the part of the cooldown still to go,
 * from 1 right after a shot down to 0.
 */
public interface ICooldownWeapon
{
    int getCooldownTime(ItemStack stack, EntityLivingBase entity, Hero hero);

    /**
     * Starts the cooldown of the held weapon; weapons without one are left alone.
     */
    static void setRecoil(EntityLivingBase entity, ItemStack stack)
    {
        // Only a weapon with a cooldown time above 0 sets the recoil; otherwise it is left as it
        // was.
        if (stack != null && stack.func_77973_b() instanceof ICooldownWeapon && ((ICooldownWeapon) stack.func_77973_b()).getCooldownTime(stack, entity, HeroTracker.get(entity)) > 0)
        {
            Vars.RECOIL.set(entity, 1.0F).sync();
        }
    }

    /**
     * Runs the cooldown on by a tick, over the held weapon's cooldown time; without a cooldown
     * weapon in hand it ends at once. Called every tick on the server.
     */
    static void updateRecoil(EntityLivingBase entity)
    {
        float recoil = Vars.RECOIL.get(entity);

        // At 0 nothing is written, so no sync is sent once the cooldown is over.
        if (recoil > 0)
        {
            ItemStack stack = entity.func_70694_bm();
            int time = stack != null && stack.func_77973_b() instanceof ICooldownWeapon ? ((ICooldownWeapon) stack.func_77973_b()).getCooldownTime(stack, entity, HeroTracker.get(entity)) : 0;

            // Each tick takes 1/time off, down to 0; with a time of 20 the recoil goes 1, 0.95,
            // 0.90 and so on, and ends after 20 ticks. Changing weapons midway changes the step.
            Vars.RECOIL.set(entity, time > 0 ? Math.max(recoil - 1.0F / time, 0) : 0).sync();
        }
    }
}
