/*
 * Turns the weapon into a held shield: right-click starts a 72000-tick use when SHIELD_COOLDOWN is
 * zero and the entity has permission and is a player, bypassing canUse so aiming and ammo do not
 * matter. The ShieldInfo getters expose the shield, coverage and knockback read from JSON.
 * onShieldHit plays the disarm sound when the shield was destroyed and deflect otherwise, only
 * where field_72995_K is false.
 */
package com.selvivo.fisktag.common.weapon.activation;

import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.heroes.client.pack.json.sound.SoundTrigger;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.shield.Coverage;
import com.selvivo.heroes.common.shield.Shield;
import com.selvivo.heroes.common.shield.ShieldInfo;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class ActivationShield extends ActivationSlowed implements ShieldInfo
{
    /**
     * shield and coverage stay null and knockback 0 unless the JSON provides them.
     */
    private Shield shield;
    private Coverage coverage;
    private float knockback;

    @Override
    public void onItemRightClick(EntityLivingBase entity, ItemStack stack, FiskTagWeapon weapon)
    {
        if (Vars.SHIELD_COOLDOWN.get(entity) == 0 && weapon.hasPermission(entity) && entity instanceof EntityPlayer)
        {
            ((EntityPlayer) entity).func_71008_a(stack, getMaxItemUseDuration(stack, weapon));
        }
    }

    @Override
    public int getMaxItemUseDuration(ItemStack stack, FiskTagWeapon weapon)
    {
        return 72000;
    }

    @Override
    public boolean hasAnimation()
    {
        // Reporting no animation makes HAS_ANIM false for a weapon with this activation.
        return false;
    }

    @Override
    public void onShieldHit(EntityLivingBase entity, ItemStack stack, float damage, boolean wasDestroyed)
    {
        if (!entity.field_70170_p.field_72995_K)
        {
            FiskTagWeapon.get(stack).ifPresent(t -> t.dispatchSoundAtEntity(entity, wasDestroyed ? SoundTrigger.DISARM : SoundTrigger.DEFLECT));
        }
    }

    @Override
    public Shield getShield()
    {
        return shield;
    }

    @Override
    public Coverage getCoverage()
    {
        return coverage;
    }

    @Override
    public float getKnockback()
    {
        return knockback;
    }

    @Override
    public ShieldType getShieldType()
    {
        return ShieldInfo.ShieldType.ITEM;
    }

    @Override
    public void read(JsonReader in, String name, JsonToken next) throws IOException
    {
        // shield and coverage are parsed by their own readers without a token check, so they
        // consume whatever value follows the name.
        if (name.equals("shield"))
        {
            shield = Shield.read(in);
        }
        else if (name.equals("coverage"))
        {
            coverage = Coverage.read(in);
        }
        else if (name.equals("knockback") && in.peek() == JsonToken.NUMBER)
        {
            knockback = (float) in.nextDouble();
        }
        else
        {
            super.read(in, name, next);
        }
    }
}
