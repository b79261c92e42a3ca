/* Stand-in for the loader's server start given to a mod: the loader can't be had here. */
package cpw.mods.fml.common.event;

import net.minecraft.command.ICommand;
import net.minecraft.server.MinecraftServer;

public class FMLServerStartingEvent
{
    private final MinecraftServer server;

    public FMLServerStartingEvent(MinecraftServer server)
    {
        this.server = server;
    }

    public MinecraftServer getServer()
    {
        return server;
    }

    /** Adds the command to the server's commands. */
    public void registerServerCommand(ICommand command)
    {
        server.func_71187_D().func_71560_a(command);
    }
}
