/*
 * Network messages that ask the receiving side to play a sound trigger described by a
 * SoundDispatchData. AtEntity ties the sound to an entity looked up by id, and AtPos ties it to
 * fixed world coordinates. Each subclass writes its own location first and then the dispatch data,
 * and reads them back in that same order.
 */
package com.selvivo.heroes.common.network;

import com.selvivo.heroes.client.pack.json.sound.IDispatchTarget;
import com.selvivo.heroes.client.pack.json.sound.SoundDispatchData;
import com.selvivo.heroes.client.pack.json.sound.SoundTrigger;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.Entity;

public abstract class MessageSoundDispatch<T extends MessageSoundDispatch<T>> extends AbstractMessage<T>
{
    protected SoundDispatchData data;

    protected MessageSoundDispatch()
    {
    }

    protected MessageSoundDispatch(SoundDispatchData data)
    {
        this.data = data;
    }

    /**
     * The include-sender flag is passed first, which matches SoundDispatchData's constructor
     * order.
     */
    protected MessageSoundDispatch(SoundTrigger trigger, IDispatchTarget target, boolean includeSender)
    {
        this(new SoundDispatchData(includeSender, trigger, target));
    }

    public static class AtEntity extends MessageSoundDispatch<AtEntity>
    {
        private int id;

        public AtEntity()
        {
        }

        public AtEntity(Entity entity, SoundDispatchData data)
        {
            super(data);
            id = entity.func_145782_y();
        }

        public AtEntity(Entity entity, SoundTrigger trigger, IDispatchTarget target, boolean includeSender)
        {
            this(entity, new SoundDispatchData(includeSender, trigger, target));
        }

        @Override
        public void fromBytes(ByteBuf buf)
        {
            id = buf.readInt();
            data = new SoundDispatchData(buf);
        }

        @Override
        public void toBytes(ByteBuf buf)
        {
            buf.writeInt(id);
            data.toBytes(buf);
        }

        @Override
        public void receive()
        {
            Entity source;

            // Short-circuit order matters: the entity is looked up only when there is a target. It
            // dispatches only if the entity exists on this side and the data accepts that entity
            // for the receiving side.
            if (data.target != null && (source = getEntity(Entity.class, id)) != null && data.isApplicable(source, context.side))
            {
                data.dispatch(source);
            }
        }
    }

    public static class AtPos extends MessageSoundDispatch<AtPos>
    {
        private double posX, posY, posZ;

        public AtPos()
        {
        }

        public AtPos(double x, double y, double z, SoundDispatchData data)
        {
            super(data);
            posX = x;
            posY = y;
            posZ = z;
        }

        public AtPos(double x, double y, double z, SoundTrigger trigger, IDispatchTarget target)
        {
            // Positional sounds are always built with includeSender false.
            this(x, y, z, new SoundDispatchData(false, trigger, target));
        }

        @Override
        public void fromBytes(ByteBuf buf)
        {
            // Coordinates travel as floats, so they come back rounded to float precision. Far from
            // the world origin this can move the sound slightly.
            posX = buf.readFloat();
            posY = buf.readFloat();
            posZ = buf.readFloat();
            data = new SoundDispatchData(buf);
        }

        @Override
        public void toBytes(ByteBuf buf)
        {
            buf.writeFloat((float) posX);
            buf.writeFloat((float) posY);
            buf.writeFloat((float) posZ);
            data.toBytes(buf);
        }

        @Override
        public void receive()
        {
            // A message without a target is silently ignored. Otherwise the sound plays in the
            // receiver's world at the received position.
            if (data.target != null)
            {
                data.dispatch(getWorld(), posX, posY, posZ);
            }
        }
    }
}
