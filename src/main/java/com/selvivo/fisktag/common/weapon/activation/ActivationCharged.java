/*
 * Charges while use is held and fires on release with a power scaled by how long it was held. The
 * use duration is maxTime + 2 when releaseImmediately is set, otherwise 32000, and elapsed ticks
 * are that duration minus the remaining count. During use the animation timer tracks charge
 * progress up to 1; a release before minTime ticks, or with canUse failing, fires nothing and
 * plays the stop sound, and every release zeros the timer.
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

public class ActivationCharged extends ActivationSlowed
{
    private int minTime = 4;
    private int maxTime = 20;
    private boolean releaseImmediately;

    @Override
    public void onItemRightClick(EntityLivingBase entity, ItemStack stack, FiskTagWeapon weapon)
    {
        if (Vars.RECOIL.get(entity) == 0.0F && canUse(entity, stack, weapon) && entity instanceof EntityPlayer)
        {
            ((EntityPlayer) entity).func_71008_a(stack, getMaxItemUseDuration(stack, weapon));
        }
    }

    @Override
    public void onUsingTick(EntityPlayer player, ItemStack stack, FiskTagWeapon weapon, int count)
    {
        // With releaseImmediately, use ends on the tick with one remaining, which is maxTime + 1
        // elapsed ticks.
        if (!canUse(player, stack, weapon) || (releaseImmediately && count == 1))
        {
            player.func_71034_by();
        }
        else
        {
            count = getMaxItemUseDuration(stack, weapon) - count;
            // Progress is elapsed / maxTime capped at 1, so 10 of 20 ticks gives 0.5.
            Vars.WEAPON_ANIMATION_TIMER.set(player, Math.min((float) count / maxTime, 1.0F));

            if (player.field_70170_p.field_72995_K)
            {
                if (count == maxTime)
                {
                    weapon.dispatchSoundAtEntity(player, SoundTrigger.CHARGED);
                }
                else if (count == 0)
                {
                    weapon.dispatchSoundAtEntity(player, SoundTrigger.START);
                }
            }
        }
    }

    @Override
    public void onPlayerStoppedUsing(EntityPlayer player, ItemStack stack, FiskTagWeapon weapon, int count)
    {
        count = getMaxItemUseDuration(stack, weapon) - count;

        if (count >= minTime && canUse(player, stack, weapon))
        {
            // Power is (p² + 2p) / 3 capped at 1: with maxTime 20, 4 ticks gives p 0.2 and power
            // about 0.147, 10 ticks gives about 0.417, and 20 or more gives 1.
            float progress = (float) count / maxTime;
            weapon.shoot(player, stack, Math.min((progress * progress + progress * 2) / 3, 1.0F));

            ICooldownWeapon.setRecoil(player, stack);
        }
        else if (!player.field_70170_p.field_72995_K)
        {
            weapon.dispatchSoundAtEntity(player, SoundTrigger.STOP);
        }

        Vars.WEAPON_ANIMATION_TIMER.set(player, 0.0F);
    }

    @Override
    public void onUpdate(Entity entity, ItemStack stack, FiskTagWeapon weapon, boolean isHeld)
    {
        // The timer is cleared when the holder is not a player or func_71039_bw is false, so
        // charge progress only shows during use.
        if (isHeld && (!(entity instanceof EntityPlayer) || !((EntityPlayer) entity).func_71039_bw()))
        {
            Vars.WEAPON_ANIMATION_TIMER.set(entity, 0.0F);
        }
    }

    @Override
    public int getMaxItemUseDuration(ItemStack stack, FiskTagWeapon weapon)
    {
        return releaseImmediately ? maxTime + 2 : 32000;
    }

    @Override
    public boolean hasAnimation()
    {
        return true;
    }

    @Override
    public void read(JsonReader in, String name, JsonToken next) throws IOException
    {
        // Numbers are truncated to int before storing.
        if (name.equals("minTime") && in.peek() == JsonToken.NUMBER)
        {
            minTime = (int) in.nextDouble();
        }
        else if (name.equals("maxTime") && in.peek() == JsonToken.NUMBER)
        {
            maxTime = (int) in.nextDouble();
        }
        else if (name.equals("releaseImmediately") && in.peek() == JsonToken.BOOLEAN)
        {
            releaseImmediately = in.nextBoolean();
        }
        else
        {
            super.read(in, name, next);
        }
    }
}
