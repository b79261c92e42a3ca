package com.selvivo.heroes.client.render.equipment;

import cpw.mods.fml.common.eventhandler.Cancelable;
import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.player.EntityPlayer;

/**
 * Posted before a piece of equipment is drawn on a player; cancelling it leaves the piece out.
 */
@Cancelable
public class RenderEquipmentEvent extends Event
{
    public final EntityPlayer entity;
    /**
     * The renderer about to draw.
     */
    public final Object renderer;

    /**
     * Handlers can compare renderer with a known one to cancel only that piece of equipment.
     */
    public RenderEquipmentEvent(EntityPlayer entity, Object renderer)
    {
        this.entity = entity;
        this.renderer = renderer;
    }
}
