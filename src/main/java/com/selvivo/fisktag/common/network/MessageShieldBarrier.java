/*
 * Keeps the client's copy of the match's shield barriers in step with the server. Each message
 * starts with a shield index sent as an unsigned short. On receipt, that index is resolved through
 * the world's session and match, and the subtype then either destroys that shield or updates its
 * health.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.common.game.ShieldBarrier;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.heroes.common.network.AbstractMessage;

import io.netty.buffer.ByteBuf;

import net.minecraft.world.World;

public abstract class MessageShieldBarrier<T extends MessageShieldBarrier<T>> extends AbstractMessage<T>
{
    /**
     * Sent as an unsigned short, so indices 0 to 65535 survive. For example, 70000 would come back
     * as 4464.
     */
    private int index;
    
    /**
     * Private, so only the message types nested in this class can extend it.
     */
    private MessageShieldBarrier()
    {
    }
    
    private MessageShieldBarrier(int index)
    {
        this.index = index;
    }
    
    @Override
    public void fromBytes(ByteBuf buf)
    {
        index = buf.readShort() & 65535;
    }
    
    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeShort(index);
    }
    
    @Override
    public void receive()
    {
        World world = getWorld();
        
        // Nothing happens if there is no session or match, or if getShield returns null for this
        // index.
        FiskTagSession.get(world).map(FiskTagSession::getMatch).map(t -> t.getShield(index)).ifPresent(t -> receive(world, t));
    }
    
    public abstract void receive(World world, ShieldBarrier shield);
    
    public static class Destroy extends MessageShieldBarrier<Destroy>
    {
        public Destroy()
        {
        }
        
        public Destroy(int index)
        {
            super(index);
        }
        
        @Override
        public void receive(World world, ShieldBarrier shield)
        {
            // Has no payload beyond the index.
            shield.destroy();
        }
    }
    
    public static class SyncHealth extends MessageShieldBarrier<SyncHealth>
    {
        private int health;
        
        public SyncHealth()
        {
        }
        
        public SyncHealth(int index, int health)
        {
            super(index);
            this.health = health;
        }
        
        @Override
        public void fromBytes(ByteBuf buf)
        {
            super.fromBytes(buf);
            // Health comes back as 0 to 65535. For example, a negative value such as -1 is written
            // as 0xFFFF and read as 65535.
            health = buf.readShort() & 65535;
        }
        
        @Override
        public void toBytes(ByteBuf buf)
        {
            super.toBytes(buf);
            buf.writeShort(health);
        }
        
        @Override
        public void receive(World world, ShieldBarrier shield)
        {
            shield.updateHealth(health);
        }
    }
}
