/* Stand-in for the loader's common handler: the loader can't be had here. */
package cpw.mods.fml.common;

import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.server.MinecraftServer;

public class FMLCommonHandler
{
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    private final EventBus eventBus = new EventBus();
    private Side side = Side.SERVER;

    public static FMLCommonHandler instance()
    {
        return INSTANCE;
    }

    /** The loader's own bus (ticks, logins), apart from the Forge bus. */
    public EventBus bus()
    {
        return eventBus;
    }

    /** The side this program runs as: a server unless the host says otherwise. */
    public Side getSide()
    {
        return side;
    }

    /** Sets the side this program runs as (the host's choice here). */
    public void setSide(Side side)
    {
        this.side = side;
    }

    /** The side of the running thread: the server thread is the server's, others the program's side. */
    public Side getEffectiveSide()
    {
        // The loader also counts Netty server IO threads as the server.
        return Thread.currentThread().getName().equals("Server thread") ? Side.SERVER : side;
    }

    public MinecraftServer getMinecraftServerInstance()
    {
        return MinecraftServer.func_71276_C();
    }
}
