/*
 * Sends the point where a laser hit to clients for rendering. An impact is described either by a
 * block side or by a direction vector, and the side value -1 marks the direction form. The reader
 * uses that marker to decide whether three more floats follow. receive then passes the impact to
 * the matching LaserImpactRenderer overload.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.client.render.world.LaserImpactRenderer;
import com.selvivo.heroes.common.network.AbstractMessage;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.Entity;
import net.minecraft.util.Vec3;

public class MessageLaserImpact extends AbstractMessage<MessageLaserImpact>
{
    private int id;
    /**
     * Defaults to -1 so that the direction constructor, which never sets it, writes the marker the
     * reader checks for.
     */
    private int side = -1;
    private int size;
    private Vec3 pos;
    private Vec3 dir;

    public MessageLaserImpact()
    {
    }

    /**
     * Direction form: side stays -1 and dir is set.
     */
    public MessageLaserImpact(Entity entity, Vec3 pos, Vec3 dir, int size)
    {
        id = entity.func_145782_y();
        this.pos = pos;
        this.dir = dir;
        this.size = size;
    }

    /**
     * Side form: dir stays null, so no direction floats are written.
     */
    public MessageLaserImpact(Entity entity, Vec3 pos, int side, int size)
    {
        id = entity.func_145782_y();
        this.pos = pos;
        this.side = side;
        this.size = size;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        id = buf.readInt();
        // Side and size are each sent as one signed byte, so only values from -128 to 127 come
        // back unchanged.
        side = buf.readByte();
        size = buf.readByte();
        // The position is narrowed from double to float on the wire.
        pos = Vec3.func_72443_a(buf.readFloat(), buf.readFloat(), buf.readFloat());

        // A side of -1 means the impact carries a direction instead
        if (side == -1)
        {
            dir = Vec3.func_72443_a(buf.readFloat(), buf.readFloat(), buf.readFloat());
        }
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeInt(id);
        buf.writeByte(side);
        buf.writeByte(size);
        buf.writeFloat((float) pos.field_72450_a);
        buf.writeFloat((float) pos.field_72448_b);
        buf.writeFloat((float) pos.field_72449_c);

        // The writer decides by dir != null and the reader decides by side == -1. The two agree
        // for messages built through the constructors.
        if (dir != null)
        {
            buf.writeFloat((float) dir.field_72450_a);
            buf.writeFloat((float) dir.field_72448_b);
            buf.writeFloat((float) dir.field_72449_c);
        }
    }

    @Override
    public void receive()
    {
        Entity entity = getEntity(Entity.class, id);

        // A null dir means the side form was decoded.
        if (dir == null)
        {
            LaserImpactRenderer.addImpact(pos, side, size, entity);
        }
        else
        {
            LaserImpactRenderer.addImpact(pos, dir, size, entity);
        }
    }
}
