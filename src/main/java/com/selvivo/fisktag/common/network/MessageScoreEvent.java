/*
 * Sends a score event to the client, where it is shown as a HUD alert. The event travels as its
 * enum ordinal in a single byte.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.client.gui.HudElementScoreEvent;
import com.selvivo.fisktag.common.game.setup.ScoreEvent;
import com.selvivo.heroes.common.network.AbstractMessage;

import io.netty.buffer.ByteBuf;

public class MessageScoreEvent extends AbstractMessage<MessageScoreEvent>
{
    private ScoreEvent scoreEvent;

    public MessageScoreEvent()
    {
    }

    public MessageScoreEvent(ScoreEvent scoreEvent)
    {
        this.scoreEvent = scoreEvent;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        // Indexes values() by the unsigned byte, so both sides need the same constant order. For
        // example, ordinal 3 always decodes as values()[3], and only the first 256 constants can
        // be sent.
        this.scoreEvent = ScoreEvent.values()[buf.readByte() & 0xFF];
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeByte(this.scoreEvent.ordinal() & 0xFF);
    }

    @Override
    public void receive()
    {
        HudElementScoreEvent.addAlert(this.scoreEvent);
    }
}
