/*
 * Fires repeatedly while the use action is held: right-click starts a use of maxDuration ticks,
 * each using tick decides from elapsed ticks whether to shoot, and stopping applies recoil and,
 * where field_72995_K is false, deducts the accumulated ammo from the stack. Shot spacing starts
 * at rate + windup ticks and shrinks toward rate as use continues. The animation timer either
 * ramps up as a spin while firing or is bumped per shot, and onUpdate decays it on each held
 * update.
 */
package com.selvivo.fisktag.common.weapon.activation;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.heroes.client.pack.json.sound.SoundTrigger;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.item.weapon.ICooldownWeapon;
import com.selvivo.heroes.common.item.weapon.IReloadableWeapon;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class ActivationAuto extends ActivationSlowed
{
    private int rate = 3;
    private int windup = 4;
    private int maxDuration = 200;
    private boolean spinAnimation = true;

    @Override
    public void onItemRightClick(EntityLivingBase entity, ItemStack stack, FiskTagWeapon weapon)
    {
        // Use starts only with zero recoil, canUse passing and a player entity.
        if (Vars.RECOIL.get(entity) == 0.0F && canUse(entity, stack, weapon) && entity instanceof EntityPlayer)
        {
            ((EntityPlayer) entity).func_71008_a(stack, maxDuration);
        }
    }

    @Override
    public void onUsingTick(EntityPlayer player, ItemStack stack, FiskTagWeapon weapon, int count)
    {
        // func_71034_by is called when one tick remains, and again below whenever canUse fails on
        // a shot tick.
        if (count == 1)
        {
            player.func_71034_by();
        }

        // count becomes elapsed ticks; with rate 3 and windup 4, offset is 7 at 0 elapsed, 5 at 20
        // and 3 from 40 on, since the int cast truncates and the max keeps it at rate or above.
        count = maxDuration - count;
        int offset = (int) Math.max(rate + windup - count / 10F, rate);

        if (count == 0 && player.field_70170_p.field_72995_K)
        {
            weapon.dispatchSoundAtEntity(player, SoundTrigger.START);
        }

        // Shoots on the last tick of each offset-long window, and every tick when offset is 1;
        // with offset 7 the first shot lands at elapsed tick 6.
        if (offset == 1 || count % offset == offset - 1)
        {
            if (canUse(player, stack, weapon))
            {
                weapon.shoot(player, stack, 1.0F);

                if (!spinAnimation)
                {
                    Vars.WEAPON_ANIMATION_TIMER.incr(player, 1.0F);
                }
            }
            else
            {
                player.func_71034_by();
            }
        }

        if (spinAnimation)
        {
            float timer = Vars.WEAPON_ANIMATION_TIMER.get(player);

            if (timer < 1)
            {
                // The spin grows 0.1/windup per tick, so with windup 4 it needs 40 ticks to reach
                // 1 before onUpdate decay; a windup of 0 or below jumps straight to 1.
                timer += windup > 0 ? 0.1F / windup : 1.0F;
                Vars.WEAPON_ANIMATION_TIMER.set(player, timer);
            }
        }
    }

    @Override
    public void onPlayerStoppedUsing(EntityPlayer player, ItemStack stack, FiskTagWeapon weapon, int count)
    {
        ICooldownWeapon.setRecoil(player, stack);

        // The ammo total is clamped at zero and ammoUsed reset so the same shots are never
        // subtracted twice.
        if (!player.field_70170_p.field_72995_K)
        {
            weapon.dispatchSoundAtEntity(player, SoundTrigger.STOP);

            if (weapon.usesAmmo())
            {
                FTPlayerData data = FTPlayerData.getData(player);

                if (data.ammoUsed > 0)
                {
                    IReloadableWeapon.setAmmo(stack, Math.max(IReloadableWeapon.getAmmo(stack) - data.ammoUsed, 0));
                    data.ammoUsed = 0;
                }
            }
        }
    }

    @Override
    public void onUpdate(Entity entity, ItemStack stack, FiskTagWeapon weapon, boolean isHeld)
    {
        if (isHeld)
        {
            float timer = Vars.WEAPON_ANIMATION_TIMER.get(entity);
            // Spin mode keeps 90% per held update while per-shot mode halves, so a bump of 1 fades
            // to 0.25 after two updates.
            Vars.WEAPON_ANIMATION_TIMER.set(entity, spinAnimation ? timer * 0.9F : timer / 2F);
        }
    }

    @Override
    public int getMaxItemUseDuration(ItemStack stack, FiskTagWeapon weapon)
    {
        return maxDuration;
    }

    @Override
    public boolean hasAnimation()
    {
        return true;
    }

    @Override
    public void read(JsonReader in, String name, JsonToken next) throws IOException
    {
        if (name.equals("rate") && in.peek() == JsonToken.NUMBER)
        {
            // Numbers are truncated to int, so 2.9 becomes 2.
            rate = (int) in.nextDouble();
        }
        else if (name.equals("windup") && in.peek() == JsonToken.NUMBER)
        {
            windup = (int) in.nextDouble();
        }
        else if (name.equals("maxDuration") && in.peek() == JsonToken.NUMBER)
        {
            maxDuration = (int) in.nextDouble();
        }
        else if (name.equals("spinAnimation") && in.peek() == JsonToken.BOOLEAN)
        {
            spinAnimation = in.nextBoolean();
        }
        else
        {
            // Unrecognised names go to ActivationSlowed, which handles moveSlowdown or skips the
            // value.
            super.read(in, name, next);
        }
    }
}
