package com.selvivo.heroes.client.pack.json.sound;

import io.netty.buffer.ByteBuf;

/**
 * What a sound is played about, besides its target: scripts of the sound can read it.
 */
public interface IDispatchContext
{
    /**
     * The receiving side picks its reader by this type, so it has to agree with what
     * serializeContext writes.
     */
    DispatchContextType getContextType();

    /**
     * The object scripts see.
     */
    Object createContext();

    /**
     * Writes what DispatchContextType.fromBytes of getContextType() reads back.
     */
    void serializeContext(ByteBuf buf);
}
