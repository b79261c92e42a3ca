/* Stand-in for the loader's event for an item a player throws: the loader can't be had here. */
package net.minecraftforge.event.entity.item;

import cpw.mods.fml.common.eventhandler.Cancelable;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;

@Cancelable
public class ItemTossEvent extends ItemEvent
{
    public final EntityPlayer player;

    public ItemTossEvent(EntityItem item, EntityPlayer player)
    {
        super(item);
        this.player = player;
    }
}
