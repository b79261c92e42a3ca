/*
 * Maps each kind of context to a reader that turns serialized bytes into a function resolving the
 * context in a given world. SoundDispatchData packs the ordinal into three flag bits, so the order
 * of the constants is part of the wire format and at most eight kinds fit.
 */
package com.selvivo.heroes.client.pack.json.sound;

import com.selvivo.fisktag.common.game.ControlPoint;

import io.netty.buffer.ByteBuf;

import java.util.function.Function;

import net.minecraft.world.World;

public enum DispatchContextType
{
    NONE(null),
    ENTITY(EntityContext::fromBytes),
    CONTROL_POINT(ControlPoint::fromBytes);

    private final Function<ByteBuf, Function<World, ?>> func;

    private DispatchContextType(Function<ByteBuf, Function<World, ?>> function)
    {
        func = function;
    }

    public Function<World, ?> fromBytes(ByteBuf buf)
    {
        // NONE has a null reader; SoundDispatchData calls this only for the other kinds.
        return func.apply(buf);
    }
}
