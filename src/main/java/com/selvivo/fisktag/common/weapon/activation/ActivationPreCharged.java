/*
 * Charges by holding use, stores the finished charge as a boolean "Charged" flag in the stack's
 * NBT, and spends it on the next right-click as one full-power shot with recoil. Releasing after
 * more than chargeTime elapsed ticks sets the flag; an earlier release plays the stop sound.
 * onUpdate shows a full animation while charged, ramps it during use and halves it otherwise, and
 * clears the flag when the stack is not held or the holder is not a player, so a charge does not
 * outlast being put away.
 */
package com.selvivo.fisktag.common.weapon.activation;

import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.heroes.client.pack.json.sound.SoundTrigger;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.item.weapon.ICooldownWeapon;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public class ActivationPreCharged extends ActivationSlowed
{
    private static final String TAG = "Charged";

    private int chargeTime = 20;

    @Override
    public void onItemRightClick(EntityLivingBase entity, ItemStack stack, FiskTagWeapon weapon)
    {
        // A stored charge fires at once; only an uncharged stack starts a new use, and only for a
        // player.
        if (Vars.RECOIL.get(entity) == 0.0F && canUse(entity, stack, weapon))
        {
            if (stack.func_77942_o() && stack.func_77978_p().func_74767_n(TAG))
            {
                weapon.shoot(entity, stack, 1.0F);
                ICooldownWeapon.setRecoil(entity, stack);

                // Clearing the flag here makes each charge fire exactly once.
                stack.func_77978_p().func_74757_a(TAG, false);
            }
            else if (entity instanceof EntityPlayer)
            {
                ((EntityPlayer) entity).func_71008_a(stack, getMaxItemUseDuration(stack, weapon));
            }
        }
    }

    @Override
    public void onUsingTick(EntityPlayer player, ItemStack stack, FiskTagWeapon weapon, int count)
    {
        if (!canUse(player, stack, weapon))
        {
            player.func_71034_by();
        }
        else if (player.field_70170_p.field_72995_K)
        {
            // Sounds play only where field_72995_K is true: START at elapsed 0 and CHARGED at
            // exactly chargeTime.
            count = getMaxItemUseDuration(stack, weapon) - count;

            if (count == chargeTime)
            {
                weapon.dispatchSoundAtEntity(player, SoundTrigger.CHARGED);
            }
            else if (count == 0)
            {
                weapon.dispatchSoundAtEntity(player, SoundTrigger.START);
            }
        }
    }

    @Override
    public void onPlayerStoppedUsing(EntityPlayer player, ItemStack stack, FiskTagWeapon weapon, int count)
    {
        count = getMaxItemUseDuration(stack, weapon) - count;

        // Strictly more than chargeTime: with 20, a release at 21 elapsed ticks stores a charge
        // but one at 20 does not, even though CHARGED sounded then.
        if (count > chargeTime && canUse(player, stack, weapon))
        {
            // A stack with no tag gets a fresh compound before the flag is written.
            if (!stack.func_77942_o())
            {
                stack.func_77982_d(new NBTTagCompound());
            }

            stack.func_77978_p().func_74757_a(TAG, true);
        }
        else if (!player.field_70170_p.field_72995_K)
        {
            weapon.dispatchSoundAtEntity(player, SoundTrigger.STOP);
        }
    }

    @Override
    public void onUpdate(Entity entity, ItemStack stack, FiskTagWeapon weapon, boolean isHeld)
    {
        if (isHeld && entity instanceof EntityPlayer)
        {
            EntityPlayer player = (EntityPlayer) entity;

            if (stack.func_77942_o() && stack.func_77978_p().func_74767_n(TAG))
            {
                Vars.WEAPON_ANIMATION_TIMER.set(entity, 1.0F);
            }
            else
            {
                float timer = Vars.WEAPON_ANIMATION_TIMER.get(entity);

                if (player.func_71039_bw())
                {
                    if (timer < 1)
                    {
                        // Adds 1/chargeTime per update, 0.05 for 20, reaching the cap of 1 after
                        // chargeTime updates during use.
                        timer += 1.0F / chargeTime;
                        Vars.WEAPON_ANIMATION_TIMER.set(entity, Math.min(timer, 1.0F));
                    }
                }
                else if (timer > 0)
                {
                    timer *= 0.5F;
                    Vars.WEAPON_ANIMATION_TIMER.set(entity, timer);
                }
            }
        }
        else if (stack.func_77942_o() && stack.func_77978_p().func_74767_n(TAG))
        {
            stack.func_77978_p().func_74757_a(TAG, false);
        }
    }

    @Override
    public int getMaxItemUseDuration(ItemStack stack, FiskTagWeapon weapon)
    {
        return 32000;
    }

    @Override
    public boolean hasAnimation()
    {
        return true;
    }

    @Override
    public void read(JsonReader in, String name, JsonToken next) throws IOException
    {
        if (name.equals("chargeTime") && in.peek() == JsonToken.NUMBER)
        {
            chargeTime = (int) in.nextDouble();
        }
        else
        {
            super.read(in, name, next);
        }
    }
}
