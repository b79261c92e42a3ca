/* Stand-in for the engine's chat packet (server to client): the engine can't be had here. */
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;
import net.minecraft.util.IChatComponent;

public class S02PacketChat extends Packet
{
    private final IChatComponent field_148919_a;
    /** True for chat, false for a line over the hotbar. */
    private final boolean field_148918_b;

    public S02PacketChat(IChatComponent message, boolean chat)
    {
        field_148919_a = message;
        field_148918_b = chat;
    }

    public IChatComponent func_148915_c()
    {
        return field_148919_a;
    }

}
