/*
 * Carries the match time and the red and blue scores as three ints, and hands them to the current
 * match's updateInfo on receipt.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.heroes.common.network.AbstractMessage;

import io.netty.buffer.ByteBuf;

public class MessageSyncMatchInfo extends AbstractMessage<MessageSyncMatchInfo>
{
    private int time, redScore, blueScore;

    public MessageSyncMatchInfo()
    {
    }

    public MessageSyncMatchInfo(int time, int redScore, int blueScore)
    {
        this.time = time;
        this.redScore = redScore;
        this.blueScore = blueScore;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        // Reads in the order toBytes writes: time, red, blue. Reordering either side would
        // silently swap the values.
        time = buf.readInt();
        redScore = buf.readInt();
        blueScore = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeInt(time);
        buf.writeInt(redScore);
        buf.writeInt(blueScore);
    }

    @Override
    public void receive()
    {
        // Does nothing when the world has no session or match.
        FiskTagSession.get(getWorld()).map(FiskTagSession::getMatch).ifPresent(t -> t.updateInfo(time, redScore, blueScore));
    }
}
