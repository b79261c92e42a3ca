package com.selvivo.fisktag.common.proxy;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.block.FTBlocks;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.event.CommonEventHandlerFT;
import com.selvivo.fisktag.common.hero.FiskTagHeroes;
import com.selvivo.fisktag.common.hero.modifier.FTModifiers;
import com.selvivo.fisktag.common.interaction.FTInteractions;
import com.selvivo.fisktag.common.item.FTItems;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.selvivo.heroes.pack.HeroPackObjectLoader;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Server-side proxy and the setup both sides share: hero pack loaders, network, blocks, items,
 * modifiers, interactions, and the event handlers that keep FTPlayerData on every player.
 */
public class CommonProxyFT
{
    public void preInit()
    {
        // Weapons and configurations are read from each hero pack's data/fisktag_weapons/ and
        // data/fisktag_configs/ folders; an object's id is <domain>:<path without .json>.
        HeroPackEngine.registerLoader(new HeroPackObjectLoader<>(FiskTagWeapon.class, new FiskTagWeapon.Adapter(), "FiskTag Weapon", "fisktag_weapons", (byte) 20, t -> t.getObjects(FiskTagWeapon.class)));
        HeroPackEngine.registerLoader(new HeroPackObjectLoader<>(FiskTagConfig.class, new FiskTagConfig.Adapter(), "FiskTag Configuration", "fisktag_configs", (byte) 21, t -> t.getObjects(FiskTagConfig.class)));
        // FiskTag's own pack, under fisktag/ in its jar, is read at every hero pack reload.
        Hero.REGISTRY.registerSupplier(FiskTagHeroes.class);

        FTNetworkManager.registerPackets();
        FTBlocks.register();
        FTItems.register();
        FTModifiers.register();

        // The event handler is registered only after packets, blocks, items and modifiers exist.
        registerEventHandler(CommonEventHandlerFT.INSTANCE);
        // The proxy goes on both buses too, so the player data handlers below receive their
        // events.
        registerEventHandler(this);
    }

    public void init()
    {
        // Interactions wait for init, after preInit has registered the blocks and items.
        FTInteractions.register();
    }

    /**
     * Puts the handler on both the loader's bus (ticks, logins) and the Forge bus (world, entity
     * and block events).
     */
    public void registerEventHandler(Object handler)
    {
        FMLCommonHandler.instance().bus().register(handler);
        MinecraftForge.EVENT_BUS.register(handler);
    }

    @SubscribeEvent
    public void onEntityConstructing(EntityEvent.EntityConstructing event)
    {
        // Only players carry FTPlayerData. It is attached while the entity is constructed, so it
        // is there before the player's saved data loads.
        if (event.entity instanceof EntityPlayer)
        {
            event.entity.registerExtendedProperties(FTPlayerData.IDENTIFIER, new FTPlayerData());
        }
    }

    /**
     * The new player after a respawn or a return from the End takes over the old one's FiskTag
     * data.
     */
    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event)
    {
        // event.original is the old player and event.entityPlayer the new one; swapping them would
        // overwrite the kept data with fresh data.
        FTPlayerData.getData(event.entityPlayer).copy(FTPlayerData.getData(event.original));
    }
}
