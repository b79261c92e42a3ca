package com.selvivo.heroes.common.proxy;

import com.selvivo.heroes.common.block.ModBlocks;
import com.selvivo.heroes.common.event.CommonEventHandler;
import com.selvivo.heroes.common.interaction.Interaction;
import com.selvivo.heroes.common.interaction.key.KeyPressReload;
import com.selvivo.heroes.common.item.ModItems;
import com.selvivo.heroes.common.network.SHNetworkManager;
import com.selvivo.heroes.common.projectile.ProjectileSimulator;
import com.selvivo.heroes.marketplace.MarketplaceHandler;

import cpw.mods.fml.common.FMLCommonHandler;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.common.MinecraftForge;

/**
 * The server side's proxy; ClientProxy overrides what differs on the client.
 */
public class CommonProxy
{
    private final MarketplaceHandler marketplaceHandler = new MarketplaceHandler();

    /**
     * What both sides set up before the hero packs are read: the network channel, blocks and
     * items, and the event handlers. The registries register their own pack loaders.
     */
    public void preInit()
    {
        // Done on both sides, since client and server must number the messages the same way.
        SHNetworkManager.registerPackets();
        ModBlocks.register();
        ModItems.register();

        registerEventHandler(new CommonEventHandler());
        registerEventHandler(new Interaction.EventHandler());
        // Only the loader's bus, which carries the tick events.
        FMLCommonHandler.instance().bus().register(new ProjectileSimulator.EventHandler());
    }

    /**
     * Interactions are known by their registration order, so this mod's come before those of the
     * mods that start after it.
     */
    public void init()
    {
        Interaction.register(new KeyPressReload());
    }

    /**
     * Puts the handler on both the loader's bus and the Forge bus.
     */
    public void registerEventHandler(Object handler)
    {
        FMLCommonHandler.instance().bus().register(handler);
        MinecraftForge.EVENT_BUS.register(handler);
    }

    /**
     * The player of this game client; a server has none.
     */
    public EntityPlayer getPlayer()
    {
        // Callers must expect null here on a server.
        return null;
    }

    /**
     * The fraction of the current tick passed at the frame being drawn; a server draws no frames.
     */
    public float getRenderTick()
    {
        // 0 on a server, so code shared by both sides gets no interpolation there.
        return 0;
    }

    public boolean isClientPlayer(Entity entity)
    {
        // On a server no entity is the client's player.
        return false;
    }

    public MarketplaceHandler getMarketplaceHandler()
    {
        return marketplaceHandler;
    }
}
