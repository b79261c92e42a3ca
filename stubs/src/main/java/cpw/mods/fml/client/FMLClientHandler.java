/* Stand-in for the mod loader's client handler: the loader can't be had here. Showing a screen
   hands it to the client; a server connection can't be made here, so the server asked for is kept. */
package cpw.mods.fml.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.ServerData;

public class FMLClientHandler
{
    private static final FMLClientHandler INSTANCE = new FMLClientHandler();

    public ServerData connectingTo;

    public static FMLClientHandler instance()
    {
        return INSTANCE;
    }

    public void showGuiScreen(Object screen)
    {
        Minecraft.func_71410_x().func_147108_a((GuiScreen) screen);
    }

    public void connectToServer(GuiScreen parent, ServerData server)
    {
        connectingTo = server;
    }
}
