/*
 * Handles the reload key press. serverRequirements accepts a press only for a reloadable weapon
 * that is in a state that allows reloading. receive then acts on the server side only: it plays a
 * reload sound and writes a marker value into the reload timer. That marker is what the timer
 * check in serverRequirements sees on later presses.
 */
package com.selvivo.heroes.common.interaction.key;

import com.selvivo.fisktag.common.item.ItemFTWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.client.pack.json.sound.SoundTrigger;
import com.selvivo.heroes.client.sound.SHSounds;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.interaction.InteractionInfo;
import com.selvivo.heroes.common.item.weapon.IDualOptionalItem;
import com.selvivo.heroes.common.item.weapon.IReloadableWeapon;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class KeyPressReload extends KeyPressBase
{
    public static final String KEY = "GUN_RELOAD";

    @Override
    public boolean serverRequirements(EntityPlayer player, Hero hero, InteractionInfo info)
    {
        ItemStack stack = player.func_70694_bm();
        // Aiming blocks reloading unless the item is an ItemFTWeapon, FTHelper reports a game in
        // progress, and the player is not scoping. The % 1 == 0 test passes only for whole timer
        // values: 0 or 1 pass, but the 1e-9 written by receive fails, so a press is refused while
        // that marker is set.
        return stack != null && stack.func_77973_b() instanceof IReloadableWeapon
                && (!Vars.AIMING.get(player) || (stack.func_77973_b() instanceof ItemFTWeapon && FTHelper.isGameInProgress(player.field_70170_p) && !Vars.SCOPING.get(player)))
                && Vars.RELOAD_TIMER.get(player) % 1 == 0
                && ((IReloadableWeapon) stack.func_77973_b()).canReload(stack, player, hero);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public KeyBinding getKey(EntityPlayer player, Hero hero)
    {
        return hero.getKey(player, KEY);
    }

    @Override
    public void receive(EntityPlayer sender, EntityPlayer clientPlayer, InteractionInfo info, Side side)
    {
        if (side.isServer())
        {
            ItemStack stack = sender.func_70694_bm();
            FiskTagWeapon weapon;

            // FiskTag weapons dispatch their own RELOAD trigger. Any other item falls back to the
            // shared gun reload sound.
            if (stack != null && (weapon = ItemFTWeapon.get(stack)) != null)
            {
                weapon.dispatchSoundAtEntity(sender, SoundTrigger.RELOAD);
            }
            else
            {
                // IDualOptionalItem.getIsDual picks the dual variant. The last argument is 1/(0.9
                // + 0.1r) with r from nextFloat in [0,1), so it lies between 1.0 (r = 0) and about
                // 1.11 (r near 1).
                sender.field_70170_p.func_72956_a(sender, (IDualOptionalItem.getIsDual(sender.func_70694_bm()) ? SHSounds.ITEM_GUN_RELOAD_DUAL : SHSounds.ITEM_GUN_RELOAD).toString(), 1.0F, 1.0F / (sender.field_70170_p.field_73012_v.nextFloat() * 0.1F + 0.9F));
            }

            // Writes a tiny non-whole value rather than 0 or 1, so the whole-number check in
            // serverRequirements rejects presses until the value changes. sync sends the new value
            // out.
            Vars.RELOAD_TIMER.set(sender, 1e-9f).sync();
        }
    }

    @Override
    public boolean syncWithServer()
    {
        return true;
    }

    @Override
    public NetworkRegistry.TargetPoint getTargetPoint(EntityPlayer player, InteractionInfo info)
    {
        return TARGET_NONE;
    }
}
