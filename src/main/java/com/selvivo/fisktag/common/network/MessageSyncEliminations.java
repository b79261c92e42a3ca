/*
 * Sends a whole EliminationMap, and on receipt copies it into the current match's eliminations
 * rather than replacing the match's own map object.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.common.game.EliminationMap;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.heroes.common.network.AbstractMessage;

import io.netty.buffer.ByteBuf;

public class MessageSyncEliminations extends AbstractMessage<MessageSyncEliminations>
{
    private EliminationMap eliminations;

    public MessageSyncEliminations()
    {
    }

    public MessageSyncEliminations(EliminationMap elims)
    {
        eliminations = elims;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        // Decoding builds a fresh map from the buffer, so its read order has to mirror
        // EliminationMap.toBytes.
        eliminations = new EliminationMap(buf);
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        eliminations.toBytes(buf);
    }

    @Override
    public void receive()
    {
        // Dropped without effect when the world has no session or match.
        FiskTagSession.get(getWorld()).map(FiskTagSession::getMatch).ifPresent(t -> t.getEliminations().copyFrom(eliminations));
    }
}
