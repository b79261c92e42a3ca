/* Stand-in for the loader's player event: the loader can't be had here. */
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent
{
    public final EntityPlayer entityPlayer;

    public PlayerEvent(EntityPlayer player)
    {
        super(player);
        entityPlayer = player;
    }

    /** Posted when a player is made anew from an old one: after death, or on leaving the End. */
    public static class Clone extends PlayerEvent
    {
        public final EntityPlayer original;
        public final boolean wasDeath;

        public Clone(EntityPlayer player, EntityPlayer original, boolean wasDeath)
        {
            super(player);
            this.original = original;
            this.wasDeath = wasDeath;
        }
    }

    /** Posted when a player starts to see an entity, which its client is sent from then on. */
    public static class StartTracking extends PlayerEvent
    {
        public final Entity target;

        public StartTracking(EntityPlayer player, Entity target)
        {
            super(player);
            this.target = target;
        }
    }
}
