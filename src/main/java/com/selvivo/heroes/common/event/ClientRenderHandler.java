package com.selvivo.heroes.common.event;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

public class ClientRenderHandler
{
    /**
     * Fraction of the current tick that has passed at the frame being drawn, from 0 to 1.
     */
    public static float renderTick;

    @SubscribeEvent
    public void onRenderTick(TickEvent.RenderTickEvent event)
    {
        // Stored at START, so everything drawn in the frame sees the same fraction.
        if (event.phase == TickEvent.Phase.START)
        {
            renderTick = event.renderTickTime;
        }
    }
}
