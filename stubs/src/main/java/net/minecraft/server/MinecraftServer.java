/* Stand-in for the engine's server: the engine can't be had here. Holds the worlds, the players and the commands, and runs a tick with the loader's tick events. */
package net.minecraft.server;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class MinecraftServer implements ICommandSender
{
    private static MinecraftServer mcServer;

    /** The worlds by dimension slot (overworld first); the host fills them in. */
    public WorldServer[] field_71305_c = new WorldServer[0];
    private final boolean dedicated;
    private final ServerConfigurationManager serverConfigManager = new ServerConfigurationManager(this);
    private final ServerCommandManager commandManager = new ServerCommandManager();

    /** Every chat line sent to the server console, oldest first, for the host and tests to read. */
    public final List<IChatComponent> chatMessages = new ArrayList<>();

    /** The new server becomes the one func_71276_C returns. */
    public MinecraftServer(boolean dedicated)
    {
        this.dedicated = dedicated;
        mcServer = this;
    }

    public static MinecraftServer func_71276_C()
    {
        return mcServer;
    }

    public boolean func_71262_S()
    {
        return dedicated;
    }

    public ServerConfigurationManager func_71203_ab()
    {
        return serverConfigManager;
    }

    public ServerCommandManager func_71187_D()
    {
        return commandManager;
    }

    public WorldServer func_71218_a(int dimension)
    {
        for (WorldServer world : field_71305_c)
        {
            if (world.field_73011_w.field_76574_g == dimension)
            {
                return world;
            }
        }

        // An unknown dimension gives the first world here; Forge loads that dimension instead.
        return field_71305_c[0];
    }

    public String[] func_71213_z()
    {
        return serverConfigManager.func_72369_d();
    }

    /**
     * One server tick inside the loader's ServerTickEvent: each world has its WorldTickEvent
     * START, its own tick and its entities' ticks, then WorldTickEvent END, then its tracker's
     * update.
     */
    public void func_71217_p()
    {
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));

        for (WorldServer world : field_71305_c)
        {
            FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.START, world));
            world.func_72835_b();
            world.func_72939_s();
            FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
            world.func_73039_n().func_72788_a();
        }

        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    @Override
    public String func_70005_c_()
    {
        return "Server";
    }

    @Override
    public IChatComponent func_145748_c_()
    {
        return new ChatComponentText(func_70005_c_());
    }

    @Override
    public void func_145747_a(IChatComponent message)
    {
        // Kept here; the engine logs the unformatted text instead.
        chatMessages.add(message);
    }

    @Override
    public boolean func_70003_b(int permissionLevel, String command)
    {
        return true;
    }

    @Override
    public ChunkCoordinates func_82114_b()
    {
        return new ChunkCoordinates(0, 0, 0);
    }

    @Override
    public World func_130014_f_()
    {
        return field_71305_c[0];
    }
}
