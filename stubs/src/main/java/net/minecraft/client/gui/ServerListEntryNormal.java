/* Stand-in for the engine's server list row: drawing and server pings can't be had here. */
package net.minecraft.client.gui;

import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.renderer.Tessellator;

public class ServerListEntryNormal
{
    private final ServerData server;

    protected ServerListEntryNormal(GuiMultiplayer owner, ServerData server)
    {
        this.server = server;
    }

    public void func_148279_a(int slot, int x, int y, int width, int height, Tessellator tessellator, int mouseX, int mouseY, boolean selected)
    {
    }

    public ServerData func_148296_a()
    {
        return server;
    }
}
