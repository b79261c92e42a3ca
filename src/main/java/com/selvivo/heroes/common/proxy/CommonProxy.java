package com.selvivo.heroes.common.proxy;

import com.selvivo.heroes.marketplace.MarketplaceHandler;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

/**
 * The server side's proxy; ClientProxy overrides what differs on the client.
 */
public class CommonProxy
{
    private final MarketplaceHandler marketplaceHandler = new MarketplaceHandler();

    /**
     * The player of this game client; a server has none.
     */
    public EntityPlayer getPlayer()
    {
        return null;
    }

    /**
     * The fraction of the current tick passed at the frame being drawn; a server draws no frames.
     */
    public float getRenderTick()
    {
        return 0;
    }

    public boolean isClientPlayer(Entity entity)
    {
        return false;
    }

    public MarketplaceHandler getMarketplaceHandler()
    {
        return marketplaceHandler;
    }
}
