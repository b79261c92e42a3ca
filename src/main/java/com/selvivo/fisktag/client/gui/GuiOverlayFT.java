/*
 * Builds the game mode's HUD elements, hides held-item tooltips while a game is running, and ticks
 * and draws the weapon selection screen as an overlay whenever it is not the open screen. The Pre
 * and Post overlay handlers work as a pair: Pre saves and clears the tooltip option, and Post
 * restores it, with prevTooltip carrying the saved value between them.
 */
package com.selvivo.fisktag.client.gui;

import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.common.proxy.ClientProxy;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

@SideOnly(Side.CLIENT)
public class GuiOverlayFT extends Gui
{
    private final Minecraft mc = Minecraft.func_71410_x();

    public final HudElementDeathMessages hudDeathMessages;
    public final HudElementAlerts hudAlerts;
    public final HudElementRoundAnnouncement hudRoundAnnouncement;
    public final HudElementTutorial hudTutorial;
    public final HudElementMessages hudMessages;
    public final HudElementScoreEvent hudScoreEvent;
    public final HudElementScoreboard hudScoreboard;
    public final HudElementExperienceBar hudXpBar;

    private Boolean prevTooltip;

    /**
     * Each element is appended to the shared ClientProxy.guiOverlay list in this order. The fields
     * keep the elements that need to be reached later, such as the message feed used by
     * addMessage.
     */
    public GuiOverlayFT()
    {
        ClientProxy.guiOverlay.add(new HudElementWeaponOverlay(mc));
        ClientProxy.guiOverlay.add(hudDeathMessages = new HudElementDeathMessages(mc));
        ClientProxy.guiOverlay.add(new HudElementControlPoint(mc));
        ClientProxy.guiOverlay.add(hudAlerts = new HudElementAlerts(mc));
        ClientProxy.guiOverlay.add(hudMessages = new HudElementMessages(mc));
        ClientProxy.guiOverlay.add(hudScoreEvent = new HudElementScoreEvent(mc));
        ClientProxy.guiOverlay.add(hudXpBar = new HudElementExperienceBar(mc));
        ClientProxy.guiOverlay.add(hudRoundAnnouncement = new HudElementRoundAnnouncement(mc));
        ClientProxy.guiOverlay.add(hudTutorial = new HudElementTutorial(mc));
        ClientProxy.guiOverlay.add(new HudElementMatchInfo(mc));
        ClientProxy.guiOverlay.add(new HudElementAmmo(mc));
        ClientProxy.guiOverlay.add(new HudElementAbility(mc));
        ClientProxy.guiOverlay.add(new HudElementHealth(mc));
        ClientProxy.guiOverlay.add(hudScoreboard = new HudElementScoreboard(mc));
    }

    public void addMessage(int type, String message, int duration)
    {
        hudMessages.addMessage(type, message, duration);
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event)
    {
        // Runs only at tick start, with a world and player loaded and the game not paused. When
        // the weapon screen is the open screen, Minecraft ticks it itself, so it is skipped here
        // to avoid updating it twice.
        if (event.phase == TickEvent.Phase.START && mc.field_71441_e != null && mc.field_71439_g != null && !mc.func_147113_T() && mc.field_71462_r != GuiSelectWeapon.INSTANCE)
        {
            GuiSelectWeapon.INSTANCE.func_73876_c();
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRenderGameOverlayPre(RenderGameOverlayEvent.Pre event)
    {
        if (event.type == RenderGameOverlayEvent.ElementType.ALL && FTHelper.isGameInProgress(mc.field_71441_e))
        {
            // Saves the held-item tooltip option before turning it off. Outside a game nothing is
            // saved, so Post leaves the option alone.
            prevTooltip = mc.field_71474_y.field_92117_D;
            mc.field_71474_y.field_92117_D = false;
        }
    }

    /**
     * Lowest priority with receiveCanceled means the restore runs after other handlers, even when
     * the event was cancelled.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public void onRenderGameOverlayPost(RenderGameOverlayEvent.Post event)
    {
        if (event.type == RenderGameOverlayEvent.ElementType.ALL)
        {
            if (prevTooltip != null)
            {
                mc.field_71474_y.field_92117_D = prevTooltip;
                prevTooltip = null;
            }

            // Draws the weapon screen as part of the HUD unless it is already the open screen.
            if (mc.field_71462_r != GuiSelectWeapon.INSTANCE)
            {
                GuiSelectWeapon.INSTANCE.func_73863_a(event.mouseX, event.mouseY, event.partialTicks);
            }
        }
    }
}
