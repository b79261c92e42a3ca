package com.selvivo.heroes.common.event;

import com.selvivo.heroes.common.data.SHEntityData;
import com.selvivo.heroes.common.data.SHPlayerData;
import com.selvivo.heroes.common.data.var.DataContainer;
import com.selvivo.heroes.common.item.weapon.ICooldownWeapon;
import com.selvivo.heroes.common.item.weapon.IReloadableWeapon;
import com.selvivo.heroes.common.network.MessageBroadcastState;
import com.selvivo.heroes.common.network.SHNetworkManager;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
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
            event.entity.registerExtendedProperties(SHPlayerData.IDENTIFIER, new SHPlayerData());
        }

        event.entity.registerExtendedProperties(SHEntityData.IDENTIFIER, new SHEntityData());
    }

    /**
     * The server runs the held weapon's cooldown and reload; on both sides the vars changed this
     * tick are then sent to the other side.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event)
    {
        if (event.phase == TickEvent.Phase.END)
        {
            EntityPlayer player = event.player;

            if (!player.field_70170_p.field_72995_K)
            {
                ICooldownWeapon.updateRecoil(player);
                IReloadableWeapon.updateReload(player);
            }

            DataContainer.get(player).onUpdate(player);
        }
    }

    /**
     * A player who starts to see another is sent that player's whole state.
     */
    @SubscribeEvent
    public void onStartTracking(PlayerEvent.StartTracking event)
    {
        if (event.target instanceof EntityPlayer && event.entityPlayer instanceof EntityPlayerMP)
        {
            SHNetworkManager.wrapper.sendTo(new MessageBroadcastState((EntityPlayer) event.target), (EntityPlayerMP) event.entityPlayer);
        }
    }
}
