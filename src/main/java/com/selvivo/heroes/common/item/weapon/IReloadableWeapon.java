package com.selvivo.heroes.common.item.weapon;

import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.HeroTracker;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/**
 * A weapon with a magazine; the rounds left are kept in the stack's NBT. Vars.RELOAD_TIMER is
 * the progress of a reload, from just above 0 when it starts (see KeyPressReload) up to 1.
 */
public interface IReloadableWeapon
{
    /**
     * The NBT key for the rounds left. Renaming it makes stacks that are already loaded read as 0.
     */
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
        // A tag without the key also reads as 0.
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

    /**
     * Runs a reload on by a tick, over the held weapon's reload time; at the end the magazine is
     * full. Putting the weapon away stops the reload. Called every tick on the server.
     */
    static void updateReload(EntityLivingBase entity)
    {
        float timer = Vars.RELOAD_TIMER.get(entity);

        // 0 means no reload is running, and nothing is written or synced then.
        if (timer > 0)
        {
            ItemStack stack = entity.func_70694_bm();

            if (stack != null && stack.func_77973_b() instanceof IReloadableWeapon)
            {
                IReloadableWeapon weapon = (IReloadableWeapon) stack.func_77973_b();
                int time = weapon.getReloadTime(stack, entity, HeroTracker.get(entity));

                // Each tick adds 1 / time. With a reload time of 20 the timer grows by 0.05, so a
                // reload started just above 0 ends on about the 20th tick. A time of 0 or less
                // ends the reload at once instead of dividing by zero.
                if ((timer = time > 0 ? timer + 1.0F / time : 1) >= 1)
                {
                    setAmmo(stack, weapon.getMaxAmmo(stack));
                    // Back to 0, so this block stays idle until the next reload starts.
                    timer = 0;
                }
            }
            else
            {
                // No reloadable weapon in hand, so the reload is dropped and the ammo is left as
                // it was.
                timer = 0;
            }

            // Written back on every tick a reload runs, including the tick whose 0 ends it.
            Vars.RELOAD_TIMER.set(entity, timer).sync();
        }
    }
}
