/*
 * Client-side proxy that adds client setup on top of CommonProxyFT. preInit registers the weapon
 * renderer loader and then the HUD overlay, the client event handler and six world renderers as
 * event handlers. init registers the weapon item renderer and two block render handlers. Both
 * overrides call super first, so the common setup runs before the client additions.
 */
package com.selvivo.fisktag.common.proxy;

import com.selvivo.fisktag.client.gui.GuiOverlayFT;
import com.selvivo.fisktag.client.render.block.RenderBlockObjectiveMarker;
import com.selvivo.fisktag.client.render.block.RenderBlockTeamSpawnMarker;
import com.selvivo.fisktag.client.render.item.RenderItemFTWeapon;
import com.selvivo.fisktag.client.render.weapon.WeaponRendererLoader;
import com.selvivo.fisktag.client.render.world.BountyTagRenderer;
import com.selvivo.fisktag.client.render.world.ControlPointRenderer;
import com.selvivo.fisktag.client.render.world.EliminationTagRenderer;
import com.selvivo.fisktag.client.render.world.FTExplosionRenderer;
import com.selvivo.fisktag.client.render.world.FTShieldRenderer;
import com.selvivo.fisktag.client.render.world.LaserImpactRenderer;
import com.selvivo.fisktag.common.event.ClientEventHandlerFT;
import com.selvivo.fisktag.common.item.FTItems;
import com.selvivo.heroes.pack.HeroPackEngine;

import cpw.mods.fml.client.registry.RenderingRegistry;

import net.minecraftforge.client.MinecraftForgeClient;

public class ClientProxyFT extends CommonProxyFT
{
    /**
     * A single overlay instance, created when this class loads, is the one registered as an event
     * handler in preInit.
     */
    public static final GuiOverlayFT GUI_OVERLAY = new GuiOverlayFT();

    @Override
    public void preInit()
    {
        super.preInit();
        // Weapon renderer scripts are read on the client only, from renderers/fisktag_weapons/.
        HeroPackEngine.registerLoader(new WeaponRendererLoader());

        registerEventHandler(GUI_OVERLAY);
        registerEventHandler(ClientEventHandlerFT.INSTANCE);
        registerEventHandler(ControlPointRenderer.INSTANCE);
        registerEventHandler(FTExplosionRenderer.INSTANCE);
        registerEventHandler(LaserImpactRenderer.INSTANCE);
        registerEventHandler(FTShieldRenderer.INSTANCE);
        registerEventHandler(EliminationTagRenderer.INSTANCE);
        registerEventHandler(BountyTagRenderer.INSTANCE);
    }

    @Override
    public void init()
    {
        super.init();

        // FTItems.weapon is read at this point, so it needs to be set up by the time init runs.
        MinecraftForgeClient.registerItemRenderer(FTItems.weapon, RenderItemFTWeapon.INSTANCE);

        // The team spawn and objective marker blocks get their rendering through RenderingRegistry
        // block handlers, separately from the item renderer above.
        RenderingRegistry.registerBlockHandler(RenderBlockTeamSpawnMarker.INSTANCE);
        RenderingRegistry.registerBlockHandler(RenderBlockObjectiveMarker.INSTANCE);
    }
}
