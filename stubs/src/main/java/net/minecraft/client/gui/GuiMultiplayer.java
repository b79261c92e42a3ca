/* Stand-in for the engine's multiplayer screen: the engine can't be had here. It reads the saved
   server list when it is set up. */
package net.minecraft.client.gui;

import net.minecraft.client.multiplayer.ServerList;

public class GuiMultiplayer extends GuiScreen
{
    private final GuiScreen parentScreen;
    private ServerList field_146804_i;

    public GuiMultiplayer(GuiScreen parent)
    {
        parentScreen = parent;
    }

    @Override
    public void func_73866_w_()
    {
        field_146804_i = new ServerList(field_146297_k);
        field_146804_i.func_78853_a();
    }
}
