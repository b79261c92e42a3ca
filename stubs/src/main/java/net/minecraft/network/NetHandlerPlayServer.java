/* Stand-in for the engine's server end of a player's connection: the engine can't be had here. Packets are kept, chat goes to the player's chat list, and a teleport is kept for the host to hand to the client. */
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.server.S02PacketChat;
import net.minecraft.server.MinecraftServer;

public class NetHandlerPlayServer implements INetHandler
{
    public EntityPlayerMP field_147369_b;

    /** Every packet sent to the player, oldest first, for the host and tests to read. */
    public final List<Packet> sentPackets = new ArrayList<>();

    /**
     * No connection argument, unlike the engine's constructor.
     */
    public NetHandlerPlayServer(MinecraftServer server, EntityPlayerMP player)
    {
        field_147369_b = player;
        player.field_71135_a = this;
    }

    public void func_147359_a(Packet packet)
    {
        sentPackets.add(packet);

        if (packet instanceof S02PacketChat)
        {
            field_147369_b.chatMessages.add(((S02PacketChat) packet).func_148915_c());
        }
    }

    /** The place and rotation the server last moved the player to, until the host hands it to the client; else null. */
    public double[] teleport;

    /** Moves the player to the given place and rotation; the client is told (the engine's position packet). */
    public void func_147364_a(double x, double y, double z, float yaw, float pitch)
    {
        field_147369_b.func_70080_a(x, y, z, yaw, pitch);
        teleport = new double[] {x, y, z, yaw, pitch};
    }
}
