package com.selvivo.heroes.client.pack.json.sound;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/**
 * Something that has sounds to play on triggers, such as a weapon or a game configuration. It
 * goes over the network as its format and the bytes of dispatchToBytes.
 */
public interface IDispatchTarget<T>
{
    /**
     * May be null; getDispatcherSafe covers that case.
     */
    SoundDispatcher getDispatcher();

    /**
     * The receiving side reads with this format's fromBytes, so it must match what dispatchToBytes
     * writes.
     */
    DispatchTargetFormat getFormat();

    void dispatchToBytes(ByteBuf buf);

    default SoundDispatchData dispatchData(SoundTrigger trigger)
    {
        // Each call makes new dispatch data for this target and trigger.
        return new SoundDispatchData(trigger, this);
    }

    /**
     * On the server this sends the sound to the clients; on a client it plays it.
     */
    default void dispatchSoundAtEntity(Entity entity, SoundTrigger trigger)
    {
        dispatchData(trigger).dispatch(entity);
    }

    default void dispatchSoundAt(World world, double x, double y, double z, SoundTrigger trigger)
    {
        // Same as dispatchSoundAtEntity, but at a fixed point in the world rather than at an
        // entity.
        dispatchData(trigger).dispatch(world, x, y, z);
    }

    /**
     * The dispatcher, or EMPTY when there is none or it has no sound for the trigger, so that
     * nothing is played or sent.
     */
    default SoundDispatcher getDispatcherSafe(SoundTrigger trigger)
    {
        SoundDispatcher dispatcher = getDispatcher();
        // EMPTY stands for nothing to play, so callers never need a null check.
        return dispatcher != null && dispatcher.has(trigger) ? dispatcher : SoundDispatcher.EMPTY;
    }
}
