/* Stand-in for the engine's list of online players and operators: the engine can't be had here. */
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;
import net.minecraft.server.MinecraftServer;

public class ServerConfigurationManager
{
    /** The online players; the host adds and removes them. */
    public final List<EntityPlayerMP> field_72404_b = new ArrayList<>();
    private final Map<String, Integer> ops = new HashMap<>();

    public ServerConfigurationManager(MinecraftServer server)
    {
    }

    public EntityPlayerMP func_152612_a(String name)
    {
        for (EntityPlayerMP player : field_72404_b)
        {
            if (player.func_70005_c_().equalsIgnoreCase(name))
            {
                return player;
            }
        }

        return null;
    }

    public String[] func_72369_d()
    {
        String[] names = new String[field_72404_b.size()];

        for (int i = 0; i < names.length; ++i)
        {
            names[i] = field_72404_b.get(i).func_70005_c_();
        }

        return names;
    }

    /** Sends the packet to every player in the dimension. */
    public void func_148537_a(Packet packet, int dimension)
    {
        for (EntityPlayerMP player : field_72404_b)
        {
            if (player.field_71093_bK == dimension)
            {
                player.field_71135_a.func_147359_a(packet);
            }
        }
    }

    /** Makes the named player an operator of the given level (1 to 4), who may use the commands up to it. */
    public void addOp(String name, int level)
    {
        ops.put(name.toLowerCase(), level);
    }

    /** The player's operator level, 0 for one who is not an operator. */
    public int getOpLevel(String name)
    {
        return ops.getOrDefault(name.toLowerCase(), 0);
    }
}
