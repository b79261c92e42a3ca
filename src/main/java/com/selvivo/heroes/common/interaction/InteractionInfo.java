/*
 * Carries one interaction's type and position over the network: toBytes writes the type's ordinal
 * as one byte, then x, y and z as ints, and the ByteBuf constructor reads them back in that same
 * order.
 */
package com.selvivo.heroes.common.interaction;

import io.netty.buffer.ByteBuf;

/**
 * One interaction: its type and, for a click on a block, the block's position (0 otherwise).
 */
public class InteractionInfo
{
    public final InteractionType type;
    public final int x;
    public final int y;
    public final int z;

    public InteractionInfo(InteractionType type, int x, int y, int z)
    {
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public InteractionInfo(InteractionType type)
    {
        this(type, 0, 0, 0);
    }

    public InteractionInfo(ByteBuf buf)
    {
        // The byte indexes InteractionType.values(), so both sides need the same enum order;
        // KEY_PRESS goes out as 2 and comes back as values()[2].
        this(InteractionType.values()[buf.readByte()], buf.readInt(), buf.readInt(), buf.readInt());
    }

    public void toBytes(ByteBuf buf)
    {
        buf.writeByte(type.ordinal());
        buf.writeInt(x);
        buf.writeInt(y);
        buf.writeInt(z);
    }
}
