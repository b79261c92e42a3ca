/*
 * Fires one full-power shot per right-click when recoil is zero and canUse passes, then sets
 * recoil; no use phase is started. Where field_72995_K is false the animation timer is bumped by 1
 * and synced, and each held update halves it.
 */
package com.selvivo.fisktag.common.weapon.activation;

import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.item.weapon.ICooldownWeapon;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;

public class ActivationNormal implements Activation
{
    @Override
    public void onItemRightClick(EntityLivingBase entity, ItemStack stack, FiskTagWeapon weapon)
    {
        if (Vars.RECOIL.get(entity) == 0.0F && canUse(entity, stack, weapon))
        {
            weapon.shoot(entity, stack, 1.0F);
            ICooldownWeapon.setRecoil(entity, stack);

            if (!entity.field_70170_p.field_72995_K)
            {
                Vars.WEAPON_ANIMATION_TIMER.incr(entity, 1.0F).sync();
            }
        }
    }

    @Override
    public void onUpdate(Entity entity, ItemStack stack, FiskTagWeapon weapon, boolean isHeld)
    {
        if (isHeld)
        {
            float timer = Vars.WEAPON_ANIMATION_TIMER.get(entity);
            Vars.WEAPON_ANIMATION_TIMER.set(entity, timer / 2F);
        }
    }

    @Override
    public boolean hasAnimation()
    {
        return true;
    }

    @Override
    public void read(JsonReader in, String name, JsonToken next) throws IOException
    {
        // Every property value is consumed so Activation.read can move on to the next name.
        in.skipValue();
    }
}
