/*
 * Controls the client's view of the match session. Enable switches the mod on or off for the
 * world's map data. SyncGame sends a full match snapshot and installs it as the current match of
 * the world's session, creating an empty session first if there is none. StopGame clears the
 * current match but keeps the session itself.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.common.game.ControlPoint;
import com.selvivo.fisktag.common.game.EliminationMap;
import com.selvivo.fisktag.common.game.ShieldBarrier;
import com.selvivo.fisktag.common.game.match.ClientFiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.heroes.common.network.AbstractMessage;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.World;

public class MessageFTSession
{
    public static class Enable extends AbstractMessage<Enable>
    {
        private boolean enabled;
        
        public Enable()
        {
        }
        
        public Enable(boolean enabled)
        {
            this.enabled = enabled;
        }
        
        @Override
        public void fromBytes(ByteBuf buf)
        {
            enabled = buf.readBoolean();
        }
        
        @Override
        public void toBytes(ByteBuf buf)
        {
            buf.writeBoolean(enabled);
        }
        
        @Override
        public void receive()
        {
            FTMapData.get(getWorld()).setEnabled(enabled);
        }
    }
    
    public static class SyncGame extends AbstractMessage<SyncGame>
    {
        private Gamemode gamemode;
        private EliminationMap eliminations;
        private int time;
        private List<ControlPoint> points;
        private List<ShieldBarrier> shields;
        
        public SyncGame()
        {
        }
        
        public SyncGame(Gamemode gamemode, EliminationMap eliminations, int time, List<ControlPoint> points, List<ShieldBarrier> shields)
        {
            this.gamemode = gamemode;
            this.eliminations = eliminations;
            this.time = time;
            this.points = points;
            this.shields = shields;
        }
        
        @Override
        public void fromBytes(ByteBuf buf)
        {
            // Wire order: gamemode id byte, time int, eliminations, point count and points, shield
            // count and shields. toBytes writes the same order, and the two must stay matched.
            gamemode = Gamemode.get(buf.readByte());
            time = buf.readInt();
            eliminations = new EliminationMap(buf);
            
            points = new ArrayList<>();
            
            // Counts are read as unsigned bytes, so each list can carry at most 255 entries.
            int count = buf.readByte() & 255;
            for (int j = 0; j < count; ++j)
                points.add(new ControlPoint(buf));
            
            shields = new ArrayList<>();
            
            count = buf.readByte() & 255;
            for (int j = 0; j < count; ++j)
                shields.add(new ShieldBarrier(buf));
        }
        
        @Override
        public void toBytes(ByteBuf buf)
        {
            buf.writeByte(gamemode.id);
            buf.writeInt(time);
            eliminations.toBytes(buf);
            
            buf.writeByte(points.size());
            points.forEach(t -> t.toBytes(buf));
            
            buf.writeByte(shields.size());
            shields.forEach(t -> t.toBytes(buf));
        }
        
        @Override
        public void receive()
        {
            World world = getWorld();
            
            FTMapData data = FTMapData.get(world);
            FiskTagSession session = data.getSession();
            
            if (session == null)
                data.setSession(session = FiskTagSession.empty());
            
            ClientFiskTagMatch newMatch = new ClientFiskTagMatch(session, gamemode, eliminations, time, points, shields);
            FiskTagMatch prevMatch = session.getMatch();
            
            if (prevMatch != null)
            {
                // When a match already exists, the new match keeps the previous match's red and
                // blue scores, with the received time.
                newMatch.updateInfo(time, prevMatch.getRedScore(), prevMatch.getBlueScore());
                
                newMatch.controlPoints.clear();
                // The freshly decoded point and shield lists are thrown away in favour of the
                // previous match's objects. Those objects keep any state that later index-based
                // control point and shield messages have already applied to them.
                newMatch.controlPoints.addAll(prevMatch.controlPoints);
                
                newMatch.shields.clear();
                newMatch.shields.addAll(prevMatch.shields);
            }
            else
            {
                // Only a first snapshot, with no previous match, is initialised against the world.
                newMatch.init(world);
            }
            
            session.setMatchInfo(newMatch);
        }
    }
    
    public static class StopGame extends AbstractMessage<StopGame>
    {
        @Override
        public void fromBytes(ByteBuf buf)
        {
        }
        
        @Override
        public void toBytes(ByteBuf buf)
        {
        }
        
        @Override
        public void receive()
        {
            // Has no payload. Clearing the match while keeping the session lets a later SyncGame
            // start a match through the init path.
            FTMapData data = FTMapData.get(getWorld());
            
            if (data.getSession() != null)
                data.getSession().setMatchInfo(null);
        }
    }
}
