/*
 * Keeps the client's copy of match control points in step with the server. Every message in the
 * family starts with a one-byte point index. On receipt, that index is resolved through the
 * world's session, then its match, then the point, before the subtype's own receive runs. The
 * subtypes start or stop watching a point, sync its balance with the players present, sync capture
 * progress, and announce a capture.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.client.gui.HudElementAlerts;
import com.selvivo.fisktag.common.configuration.FTTeam;
import com.selvivo.fisktag.common.game.CaptureState;
import com.selvivo.fisktag.common.game.ControlPoint;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.heroes.common.network.AbstractMessage;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.resources.I18n;
import net.minecraft.world.World;

public abstract class MessageControlPoint<T extends MessageControlPoint<T>> extends AbstractMessage<T>
{
    /**
     * Travels as one unsigned byte, so only indices 0 to 255 survive the round trip. For example,
     * 300 is written as 44.
     */
    private int index;
    
    /**
     * Private, so only the message types nested in this class can extend it.
     */
    private MessageControlPoint()
    {
    }
    
    private MessageControlPoint(int index)
    {
        this.index = index;
    }
    
    @Override
    public void fromBytes(ByteBuf buf)
    {
        index = buf.readByte() & 255;
    }
    
    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeByte(index);
    }
    
    @Override
    public void receive()
    {
        World world = getWorld();
        
        // Each step uses Optional.map, so the subtype's receive is skipped when there is no
        // session, no match, or when getControlPoint returns null for this index.
        FiskTagSession.get(world).map(FiskTagSession::getMatch).map(t -> t.getControlPoint(index)).ifPresent(t -> receive(world, t));
    }
    
    public abstract void receive(World world, ControlPoint point);
    
    public static class StartWatching extends MessageControlPoint<StartWatching>
    {
        private CaptureState state;
        
        public StartWatching()
        {
        }
        
        public StartWatching(int index, CaptureState state)
        {
            super(index);
            this.state = state;
        }
        
        @Override
        public void fromBytes(ByteBuf buf)
        {
            // The base index is always read first and written first, so the payload that follows
            // lines up the same way on both sides.
            super.fromBytes(buf);
            state = new CaptureState(buf);
        }
        
        @Override
        public void toBytes(ByteBuf buf)
        {
            super.toBytes(buf);
            state.toBytes(buf);
        }
        
        @Override
        public void receive(World world, ControlPoint point)
        {
            // The watcher is the player the message is addressed to. The point's state is then
            // replaced with the one sent by the server.
            point.startWatching(getPlayer());
            point.setState(state);
        }
    }
    
    public static class StopWatching extends MessageControlPoint<StopWatching>
    {
        public StopWatching()
        {
        }
        
        public StopWatching(int index)
        {
            super(index);
        }
        
        @Override
        public void receive(World world, ControlPoint point)
        {
            point.stopWatching(getPlayer());
        }
    }
    
    public static class SyncBalance extends MessageControlPoint<SyncBalance>
    {
        private int balance;
        private int[] ids;
        
        public SyncBalance()
        {
        }
        
        public SyncBalance(int index, int balance, int[] ids)
        {
            super(index);
            this.balance = balance;
            this.ids = ids;
        }
        
        @Override
        public void fromBytes(ByteBuf buf)
        {
            super.fromBytes(buf);
            
            // The balance is read as a signed byte, so it keeps its sign but only values from -128
            // to 127 come back unchanged.
            balance = buf.readByte();
            // The player count travels as an unsigned byte, giving 0 to 255 entity ids. An empty
            // array sends only the count.
            ids = new int[buf.readByte() & 255];
            
            for (int i = 0; i < ids.length; i++)
            {
                ids[i] = buf.readInt();
            }
        }
        
        @Override
        public void toBytes(ByteBuf buf)
        {
            super.toBytes(buf);
            buf.writeByte(balance);
            buf.writeByte(ids.length);
            
            for (int id : ids)
            {
                buf.writeInt(id);
            }
        }
        
        @Override
        public void receive(World world, ControlPoint point)
        {
            point.getState().setBalance(balance);
            // Replaces the point's player list from raw entity ids after the balance has been
            // updated.
            point.updatePlayers(ids);
        }
    }
    
    public static class SyncProgress extends MessageControlPoint<SyncProgress>
    {
        private float progress;
        
        public SyncProgress()
        {
        }
        
        public SyncProgress(int index, float progress)
        {
            super(index);
            this.progress = progress;
        }
        
        @Override
        public void fromBytes(ByteBuf buf)
        {
            super.fromBytes(buf);
            // Progress is packed into a short as a fraction of 32767. For example, 0.5 is written
            // as (short) 16383.5 = 16383 and read back as 16383 / 32767 ≈ 0.49998. The value 1.0
            // survives exactly.
            progress = buf.readShort() / 32767F;
        }
        
        @Override
        public void toBytes(ByteBuf buf)
        {
            super.toBytes(buf);
            buf.writeShort((short) (progress * 32767));
        }
        
        @Override
        public void receive(World world, ControlPoint point)
        {
            point.getState().setProgress(progress);
        }
    }
    
    public static class Capture extends MessageControlPoint<Capture>
    {
        private ScoreTeam team;
        
        public Capture()
        {
        }
        
        public Capture(int index, ScoreTeam team)
        {
            super(index);
            this.team = team;
        }
        
        @Override
        public void fromBytes(ByteBuf buf)
        {
            super.fromBytes(buf);
            // The team travels as its bias byte, and a null team is written as 0.
            team = ScoreTeam.fromBias(buf.readByte());
        }
        
        @Override
        public void toBytes(ByteBuf buf)
        {
            super.toBytes(buf);
            buf.writeByte(team != null ? team.getBias() : 0);
        }
        
        @Override
        public void receive(World world, ControlPoint point)
        {
            // The previous owner is read before capture() overwrites it, because it decides both
            // the alert text and its colour.
            ScoreTeam prev = point.getState().getCaptureTeam();
            point.getState().capture(world, team);
            
            // A point with no previous owner is announced as captured, in the new team's colour.
            // Otherwise it is announced as contested, in the colour of prev.swap(). If no team can
            // be found in the world, the colour falls back to -1.
            int color = (prev == null ? team : prev.swap()).getTeam(world).map(FTTeam::getUIColor).orElse(-1);
            HudElementAlerts.addAlert(color, point.getLocalizedName(), I18n.func_135052_a("gui.ingame.controlPoint." + (prev == null ? "captured" : "contested")));
        }
    }
}
