/*
 * Builds the channel named by the mod id and registers its messages. Each message takes the next
 * discriminator in constructor order, so moving one renumbers those after it.
 */
package com.selvivo.heroes.common.network;

import com.selvivo.heroes.FiskHeroes;

import cpw.mods.fml.relauncher.Side;

/**
 * This mod's network channel.
 */
public class SHNetworkManager extends FiskNetworkWrapper
{
    /**
     * Null until registerPackets runs, which CommonProxy.preInit does on both sides.
     */
    public static SHNetworkManager wrapper;

    private SHNetworkManager()
    {
        super(FiskHeroes.MODID);
        registerMessage(MessageData.Sync.class);
        registerMessage(MessageData.Broadcast.class, Side.CLIENT);
        registerMessage(MessageBroadcastState.class, Side.CLIENT);
        registerMessage(MessageSoundDispatch.AtEntity.class);
        registerMessage(MessageSoundDispatch.AtPos.class, Side.CLIENT);
        registerMessage(MessageTileTrigger.class);
        registerMessage(MessageInteraction.class);
        registerMessage(MessageGrenadeExplosion.class, Side.CLIENT);
    }

    public static void registerPackets()
    {
        wrapper = new SHNetworkManager();
    }
}
