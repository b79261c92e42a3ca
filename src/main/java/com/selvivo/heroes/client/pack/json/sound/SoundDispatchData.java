/*
 * Describes one sound dispatch: a trigger, a target, whether the sender also hears it, and an
 * optional context. toBytes and the ByteBuf constructor use matching layouts: a trigger ordinal
 * byte, then a flag byte, then the target's bytes, then the context's bytes. A context set through
 * contextualize is resolved locally with createContext, while a decoded context is resolved by
 * applying the stored function to a world.
 */
package com.selvivo.heroes.client.pack.json.sound;

import com.selvivo.heroes.FiskHeroes;

import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;

import java.util.function.Function;

import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public class SoundDispatchData
{
    public final SoundTrigger trigger;
    public final IDispatchTarget target;

    private boolean includeSender;
    private IDispatchContext context;
    private Function<World, ?> contextFunc;

    public SoundDispatchData(boolean includeSender, SoundTrigger trigger, IDispatchTarget target)
    {
        this.includeSender = includeSender;
        this.trigger = trigger;
        this.target = target;
    }

    public SoundDispatchData(SoundTrigger trigger, IDispatchTarget target)
    {
        this(true, trigger, target);
    }

    public SoundDispatchData(ByteBuf buf)
    {
        // An out-of-range trigger ordinal is clamped to the nearest valid constant instead of
        // throwing.
        trigger = SoundTrigger.values()[MathHelper.func_76125_a(buf.readByte() & 0xFF, 0, SoundTrigger.values().length - 1)];
        // Bit 0 is include-sender, bits 1 to 3 hold the context type and bits 4 to 7 the target
        // format; for example, 0x25 decodes as included sender, CONTROL_POINT and target format 2.
        int flags = buf.readByte();
        includeSender = (flags & 1) == 1;
        // The target is read before the context, matching the order in toBytes.
        target = DispatchTargetFormat.values()[flags >> 4 & 0xF].fromBytes(buf);
        DispatchContextType contextType = DispatchContextType.values()[flags >> 1 & 7];

        if (contextType != DispatchContextType.NONE)
        {
            contextFunc = contextType.fromBytes(buf);
        }
    }

    public void toBytes(ByteBuf buf)
    {
        buf.writeByte(trigger.ordinal() & 0xFF);
        int flags = (target.getFormat().ordinal() & 0xF) << 4;

        if (includeSender)
        {
            flags |= 1;
        }

        // Without a context those bits stay 0, which decodes as NONE, so NONE must remain the
        // first constant.
        if (context != null)
        {
            flags |= (context.getContextType().ordinal() & 7) << 1;
        }

        buf.writeByte(flags);
        target.dispatchToBytes(buf);

        if (context != null)
        {
            context.serializeContext(buf);
        }
    }

    public SoundDispatchData contextualize(IDispatchContext context)
    {
        this.context = context;
        return this;
    }

    public SoundDispatchData excludeSender()
    {
        includeSender = false;
        return this;
    }

    public boolean shouldIncludeSender()
    {
        return includeSender;
    }

    /**
     * Always true on the server; on the client it is false only when the sender is excluded and
     * the source is the client player.
     */
    public boolean isApplicable(Entity source, Side side)
    {
        return side.isServer() || includeSender || !FiskHeroes.proxy.isClientPlayer(source);
    }

    public Object getContext(World world)
    {
        // A decoded context function takes priority over a locally set context; with neither, the
        // result is null.
        return contextFunc != null ? contextFunc.apply(world) : context != null ? context.createContext() : null;
    }

    public void dispatch(Entity entity)
    {
        target.getDispatcherSafe(trigger).dispatchAtEntity(entity, this);
    }

    public void dispatch(World world, double x, double y, double z)
    {
        target.getDispatcherSafe(trigger).dispatchAt(world, x, y, z, this);
    }

    public void broadcastSoundAtEntity(Entity entity)
    {
        target.getDispatcherSafe(trigger).broadcastAtEntity(entity, this);
    }
}
