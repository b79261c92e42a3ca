/*
 * Groups the two scoreboard messages. View goes from client to server and records whether the
 * player is looking at the scoreboard. Sync goes from server to client and carries a whole
 * FTScoreboard, which replaces what the HUD shows.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.client.gui.HudElementScoreboard;
import com.selvivo.fisktag.common.game.FTScoreboard;
import com.selvivo.heroes.common.network.AbstractMessage;

import io.netty.buffer.ByteBuf;

public class MessageFTScoreboard
{
    public static class View extends AbstractMessage<View>
    {
        /**
         * True while the sending player holds the scoreboard open. It travels as a single boolean.
         */
        private boolean viewing;
        
        public View()
        {
        }
        
        public View(boolean viewing)
        {
            this.viewing = viewing;
        }
        
        @Override
        public void fromBytes(ByteBuf buf)
        {
            viewing = buf.readBoolean();
        }
        
        @Override
        public void toBytes(ByteBuf buf)
        {
            buf.writeBoolean(viewing);
        }
        
        @Override
        public void receive()
        {
            // Stores the flag in the sending player's FTPlayerData, where server code can read it.
            FTPlayerData.getData(getPlayer()).setViewingScoreboard(viewing);
        }
    }
    
    public static class Sync extends AbstractMessage<Sync>
    {
        private FTScoreboard scoreboard;
        
        public Sync()
        {
        }
        
        public Sync(FTScoreboard scoreboard)
        {
            this.scoreboard = scoreboard;
        }
        
        @Override
        public void fromBytes(ByteBuf buf)
        {
            // Decodes a brand new FTScoreboard from the buffer, so the receiver never shares an
            // object with the sender.
            scoreboard = new FTScoreboard(buf);
        }
        
        @Override
        public void toBytes(ByteBuf buf)
        {
            scoreboard.toBytes(buf);
        }
        
        @Override
        public void receive()
        {
            // The HUD's scoreboard is swapped out completely, not merged with the old one.
            HudElementScoreboard.setScoreboard(scoreboard);
        }
    }
}
