package com.selvivo.heroes.common.network;

import com.selvivo.heroes.common.event.GrenadeExplodeEvent;
import com.selvivo.heroes.common.world.GrenadeExplosion;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.Entity;
import net.minecraftforge.common.MinecraftForge;

/**
 * A grenade explosion on the server, told to the clients in its dimension. A client posts its
 * GrenadeExplodeEvent in its own world, so the handlers there can show the blast; what it does to
 * entities is left to the server.
 */
public class MessageGrenadeExplosion extends AbstractMessage<MessageGrenadeExplosion>
{
    private int id;
    private float x;
    private float y;
    private float z;
    private float radius;

    public MessageGrenadeExplosion()
    {
    }

    /**
     * The exploder may be null.
     */
    public MessageGrenadeExplosion(Entity exploder, double x, double y, double z, float radius)
    {
        // -1 stands for no exploder.
        id = exploder != null ? exploder.func_145782_y() : -1;
        // Sent as floats. At 100000 blocks from the origin a float only resolves to about 0.008.
        this.x = (float) x;
        this.y = (float) y;
        this.z = (float) z;
        this.radius = radius;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        // Read in exactly the order toBytes writes.
        id = buf.readInt();
        x = buf.readFloat();
        y = buf.readFloat();
        z = buf.readFloat();
        radius = buf.readFloat();
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeInt(id);
        buf.writeFloat(x);
        buf.writeFloat(y);
        buf.writeFloat(z);
        buf.writeFloat(radius);
    }

    @Override
    public void receive()
    {
        // The client has no grenade details, so it passes an empty GrenadeInfo, and null and false
        // for the rest.
        MinecraftForge.EVENT_BUS.post(new GrenadeExplodeEvent(getWorld(), getEntity(Entity.class, id), new GrenadeExplosion.GrenadeInfo(null, null), x, y, z, radius, null, false));
    }
}
