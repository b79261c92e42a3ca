package com.selvivo.heroes.common.event;

import com.selvivo.fisktag.common.item.ItemFTWeapon;
import com.selvivo.heroes.FiskHeroes;
import com.selvivo.heroes.common.data.SHEntityData;
import com.selvivo.heroes.common.data.SHPlayerData;
import com.selvivo.heroes.common.data.var.DataContainer;
import com.selvivo.heroes.common.data.var.DataVarInterp;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.item.weapon.ICooldownWeapon;
import com.selvivo.heroes.common.item.weapon.IReloadableWeapon;
import com.selvivo.heroes.common.network.MessageBroadcastState;
import com.selvivo.heroes.common.network.SHNetworkManager;
import com.selvivo.heroes.common.shield.Shield;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Gives every entity this mod's data, and runs each player's data on by a tick. Goes on the Forge
 * bus (entities) and the loader's bus (player ticks).
 */
public class CommonEventHandler
{
    @SubscribeEvent
    public void onEntityConstructing(EntityEvent.EntityConstructing event)
    {
        if (event.entity instanceof EntityPlayer)
        {
            // Players get SHPlayerData as well as SHEntityData. Other entities get only
            // SHEntityData.
            event.entity.registerExtendedProperties(SHPlayerData.IDENTIFIER, new SHPlayerData());
        }

        event.entity.registerExtendedProperties(SHEntityData.IDENTIFIER, new SHEntityData());
    }

    /**
     * The part of the way from 0 to 1 the aiming and scope timers go in a tick.
     */
    private static final float AIM_STEP = 0.25F;

    /**
     * The server runs the held weapon's cooldown and reload and a broken shield's cooldown; the
     * client's own player aims a held FiskTag weapon while not sprinting. On both sides the aiming
     * and scope timers follow aiming and scoping, and the vars changed this tick are then sent to
     * the other side.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event)
    {
        // Only END is handled, so all of this runs once per tick and not in both phases.
        if (event.phase == TickEvent.Phase.END)
        {
            EntityPlayer player = event.player;

            if (!player.field_70170_p.field_72995_K)
            {
                ICooldownWeapon.updateRecoil(player);
                IReloadableWeapon.updateReload(player);
                float cooldown = Vars.SHIELD_COOLDOWN.get(player);

                if (cooldown > 0)
                {
                    // Example: if COOLDOWN_TIME were 100, a cooldown of 1 would take 100 ticks to
                    // clear. Math.max keeps it from going below 0.
                    Vars.SHIELD_COOLDOWN.set(player, Math.max(cooldown - 1.0F / Shield.COOLDOWN_TIME, 0)).sync();
                }
            }
            else if (FiskHeroes.proxy.isClientPlayer(player))
            {
                ItemStack stack = player.func_70694_bm();
                boolean aiming = stack != null && stack.func_77973_b() instanceof ItemFTWeapon && !player.func_70051_ag();

                // Set and synced only on a change, so a steady state sends nothing.
                if (aiming != Vars.AIMING.get(player))
                {
                    Vars.AIMING.set(player, aiming).sync();
                }
            }

            // Done after the side-specific updates, so an AIMING change made this tick moves the
            // timer at once.
            ease(player, Vars.AIMING_TIMER, Vars.AIMING.get(player));
            ease(player, Vars.SCOPE_TIMER, Vars.SCOPING.get(player));
            // Runs last, so the vars set above go out with this tick's update.
            DataContainer.get(player).onUpdate(player);
        }
    }

    private static void ease(EntityPlayer player, DataVarInterp<Float> timer, boolean on)
    {
        float value = timer.get(player);

        // At the end value nothing is set, so a timer at rest records no previous value and
        // interpolate returns the current one.
        if (value != (on ? 1 : 0))
        {
            // Steps of 0.25 are exact in float, and clamping lands on exactly 0 or 1, so the !=
            // test above does stop. From 0 the timer reaches 1 in four ticks.
            timer.set(player, on ? Math.min(value + AIM_STEP, 1) : Math.max(value - AIM_STEP, 0));
        }
    }

    /**
     * A player who starts to see another is sent that player's whole state.
     */
    @SubscribeEvent
    public void onStartTracking(PlayerEvent.StartTracking event)
    {
        // Only a server-side player can be sent to. The state goes just to the player who started
        // tracking.
        if (event.target instanceof EntityPlayer && event.entityPlayer instanceof EntityPlayerMP)
        {
            SHNetworkManager.wrapper.sendTo(new MessageBroadcastState((EntityPlayer) event.target), (EntityPlayerMP) event.entityPlayer);
        }
    }
}
