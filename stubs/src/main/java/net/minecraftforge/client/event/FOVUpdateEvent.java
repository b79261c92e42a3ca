/* Stand-in for the loader's field-of-view event: the loader can't be had here. The entity
   renderer posts it each tick with the player's own multiplier; handlers change newfov. */
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.client.entity.EntityPlayerSP;

public class FOVUpdateEvent extends Event
{
    public final EntityPlayerSP entity;
    public final float fov;
    public float newfov;

    public FOVUpdateEvent(EntityPlayerSP entity, float fov)
    {
        this.entity = entity;
        this.fov = fov;
        this.newfov = fov;
    }
}
