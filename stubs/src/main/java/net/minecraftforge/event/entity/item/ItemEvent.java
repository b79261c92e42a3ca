/* Stand-in for the loader's dropped item event: the loader can't be had here. */
package net.minecraftforge.event.entity.item;

import net.minecraft.entity.item.EntityItem;
import net.minecraftforge.event.entity.EntityEvent;

public class ItemEvent extends EntityEvent
{
    public final EntityItem entityItem;

    public ItemEvent(EntityItem item)
    {
        super(item);
        entityItem = item;
    }
}
