/*
 * A sound dispatch context tied to an entity. Only the entity's numeric id is serialized, and the
 * receiving side looks that id up in its own world when the context is resolved, wrapping the
 * result with JSEntity.
 */
package com.selvivo.heroes.client.pack.json.sound;

import com.selvivo.heroes.pack.accessor.entity.JSEntity;

import io.netty.buffer.ByteBuf;

import java.util.function.Function;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityContext implements IDispatchContext
{
    public final Entity entity;

    public EntityContext(Entity entity)
    {
        this.entity = entity;
    }

    @Override
    public DispatchContextType getContextType()
    {
        return DispatchContextType.ENTITY;
    }

    @Override
    public Object createContext()
    {
        return JSEntity.wrap(entity);
    }

    @Override
    public void serializeContext(ByteBuf buf)
    {
        buf.writeInt(entity.func_145782_y());
    }

    public static Function<World, ?> fromBytes(ByteBuf buf)
    {
        int id = buf.readInt();
        // The id is read from the buffer immediately, but the lookup waits until a world is
        // supplied.
        return world -> JSEntity.wrap(world.func_73045_a(id));
    }
}
