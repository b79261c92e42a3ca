/* Stand-in for the loader's mouse input event: the loader can't be had here. The host posts one
   for the wheel's turn while no screen is open; cancelling it keeps the hotbar where it is. */
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Cancelable;
import cpw.mods.fml.common.eventhandler.Event;

@Cancelable
public class MouseEvent extends Event
{
    /** The wheel's turn, positive away from the user. */
    public final int dwheel;

    public MouseEvent(int dwheel)
    {
        this.dwheel = dwheel;
    }
}
