/* Stand-in for the loader's screen events: the loader can't be had here. InitGuiEvent.Post comes
   after a screen has set up its buttons, which the handlers may add to. */
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;

import java.util.List;

import net.minecraft.client.gui.GuiScreen;

public class GuiScreenEvent extends Event
{
    public final GuiScreen gui;

    public GuiScreenEvent(GuiScreen gui)
    {
        this.gui = gui;
    }

    public static class InitGuiEvent extends GuiScreenEvent
    {
        public List buttonList;

        public InitGuiEvent(GuiScreen gui, List buttonList)
        {
            super(gui);
            this.buttonList = buttonList;
        }

        public static class Post extends InitGuiEvent
        {
            public Post(GuiScreen gui, List buttonList)
            {
                super(gui, buttonList);
            }
        }
    }
}
