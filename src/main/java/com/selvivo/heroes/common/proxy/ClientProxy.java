package com.selvivo.heroes.common.proxy;

import com.selvivo.heroes.client.gui.GuiFiskServerButton;
import com.selvivo.heroes.client.hud.HudElement;
import com.selvivo.heroes.client.render.item.RenderItemGameboii;
import com.selvivo.heroes.common.config.SHClientConfig;
import com.selvivo.heroes.common.event.ClientEventHandler;
import com.selvivo.heroes.common.event.ClientRenderHandler;
import com.selvivo.heroes.common.gameboii.GameboiiButtons;
import com.selvivo.heroes.common.item.ModItems;
import com.selvivo.heroes.compat.AngelicaCompat;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.client.MinecraftForgeClient;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * The client side's proxy. It also runs the heads-up display: every element in guiOverlay is
 * drawn around each vanilla overlay element, in the order it was added, and ticked once per client
 * tick.
 */
public class ClientProxy extends CommonProxy
{
    /**
     * Read on every overlay event and every client tick. The order here is the order the elements
     * draw and tick in.
     */
    public static final List<HudElement> guiOverlay = new ArrayList<>();

    private final Minecraft mc = Minecraft.func_71410_x();

    /**
     * The loader builds the proxy while the mod is constructed; the render tick and the overlay are
     * put on the event buses from then on.
     */
    public ClientProxy()
    {
        FMLCommonHandler.instance().bus().register(new ClientRenderHandler());
        FMLCommonHandler.instance().bus().register(this);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public void preInit()
    {
        super.preInit();
        // Goes on both buses, like the handlers registered through registerEventHandler.
        FMLCommonHandler.instance().bus().register(ClientEventHandler.INSTANCE);
        MinecraftForge.EVENT_BUS.register(ClientEventHandler.INSTANCE);
    }

    /**
     * Every mod is constructed by now, so the Angelica check sees whether it is there.
     */
    @Override
    public void init()
    {
        super.init();
        AngelicaCompat.init();
        MinecraftForgeClient.registerItemRenderer(ModItems.gameboii, RenderItemGameboii.INSTANCE);
    }

    @Override
    public EntityPlayer getPlayer()
    {
        return mc.field_71439_g;
    }

    @Override
    public float getRenderTick()
    {
        return ClientRenderHandler.renderTick;
    }

    @Override
    public boolean isClientPlayer(Entity entity)
    {
        // The null check keeps a null entity from matching while no player exists and both are
        // null.
        return entity != null && entity == mc.field_71439_g;
    }

    /**
     * Every element is asked, in order; the vanilla element is left out if any of them answers
     * false.
     */
    @SubscribeEvent
    public void onRenderGameOverlayPre(RenderGameOverlayEvent.Pre event)
    {
        int width = event.resolution.func_78326_a();
        int height = event.resolution.func_78328_b();
        boolean render = true;

        for (HudElement element : guiOverlay)
        {
            // &= doesn't short-circuit, so every element still gets its preRender call after one
            // has said false.
            render &= element.preRender(event.type, width, height, event.mouseX, event.mouseY, event.partialTicks);
        }

        if (!render)
        {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onRenderGameOverlayPost(RenderGameOverlayEvent.Post event)
    {
        int width = event.resolution.func_78326_a();
        int height = event.resolution.func_78328_b();

        for (HudElement element : guiOverlay)
        {
            element.postRender(event.type, width, height, event.mouseX, event.mouseY, event.partialTicks);
        }
    }

    /**
     * The Gameboii's buttons follow the input keys every tick; the elements tick only while a
     * world and its player exist.
     */
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event)
    {
        if (event.phase == TickEvent.Phase.END)
        {
            // Runs even with no world loaded, for example in menus.
            GameboiiButtons.update();
        }

        if (event.phase == TickEvent.Phase.END && mc.field_71441_e != null && mc.field_71439_g != null)
        {
            for (HudElement element : guiOverlay)
            {
                element.updateTick();
            }
        }
    }

    /**
     * The multiplayer screen gets the Fisk server button, right of its bottom row of buttons,
     * unless the settings turn it off.
     */
    @SubscribeEvent
    public void onInitGui(GuiScreenEvent.InitGuiEvent.Post event)
    {
        if (SHClientConfig.serverButton && event.gui instanceof GuiMultiplayer)
        {
            // On a 427 by 240 screen this puts the button at x 371, y 188.
            event.buttonList.add(new GuiFiskServerButton((GuiMultiplayer) event.gui, event.gui.field_146294_l / 2 + 158, event.gui.field_146295_m - 52));
        }
    }
}
