/*
 * Carries entity data-variable values across the network in two forms: Sync sends a chosen set of
 * variables, and Broadcast sends an entity's whole data container. Both decode only while hero
 * packs are loaded; otherwise fromBytes leaves the buffer unread and sets a flag that makes
 * receive do nothing. Receive resolves the entity by id and then hands it to the subclass's
 * receive(Entity). A server handling a Sync applies each value the client may set, then resends
 * the server-permitted ones to every player in the entity's dimension.
 */
package com.selvivo.heroes.common.network;

import com.selvivo.heroes.FiskHeroes;
import com.selvivo.heroes.common.data.var.DataContainer;
import com.selvivo.heroes.common.data.var.DataVar;
import com.selvivo.heroes.pack.HeroPackLoader;
import com.selvivo.heroes.util.SaveHelper;

import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.Entity;

public abstract class MessageData<T extends MessageData<T>> extends AbstractMessage<T>
{
    protected int id;
    protected Map<DataVar, Object> data;

    /**
     * Set when a message arrives while packs are not loaded, so receive can skip a message whose
     * payload was never decoded.
     */
    private boolean isReloading;

    private MessageData()
    {
    }

    private MessageData(Entity entity, Map<DataVar, Object> map)
    {
        id = entity.func_145782_y();
        data = map;
    }

    /**
     * Final so every subclass goes through the pack-loaded check. Subclasses put their own
     * decoding in fromBytesUnsafe, which runs after the id has been read.
     */
    public final void fromBytes(ByteBuf buf)
    {
        HeroPackLoader.loaded().ifPresent(() ->
        {
            id = buf.readInt();
            fromBytesUnsafe(buf);
        }, () -> isReloading = true);
    }

    protected abstract void fromBytesUnsafe(ByteBuf buf);

    public void toBytes(ByteBuf buf)
    {
        buf.writeInt(id);
    }

    @Override
    public final void receive()
    {
        if (isReloading)
        {
            return;
        }

        Entity entity = getEntity(Entity.class, id);

        // On the server a message may only be about the player who sent it.
        if (entity != null && (context.side.isClient() || entity == getPlayer()))
        {
            receive(entity);
        }
    }

    protected abstract void receive(Entity entity);

    public static class Sync extends MessageData<Sync>
    {
        /**
         * The side that first produced the change. Resends keep it, so the originating client can
         * recognise its own echo.
         */
        private Side fromSide;

        public Sync()
        {
        }

        private Sync(Entity entity, Map<DataVar, Object> map, Side from)
        {
            super(entity, map);
            fromSide = from;
        }

        public Sync(Entity entity, Map<DataVar, Object> map)
        {
            // The side is taken from the entity's world: a client world gives CLIENT and a server
            // world gives SERVER.
            this(entity, map, entity.field_70170_p.field_72995_K ? Side.CLIENT : Side.SERVER);
        }

        @Override
        protected void fromBytesUnsafe(ByteBuf buf)
        {
            // Masking with 1 keeps the index at 0 or 1 for any byte. For example, a byte of 3
            // becomes 1, which is SERVER in FML's Side enum.
            fromSide = Side.values()[buf.readByte() & 1];
            // A LinkedHashMap keeps the variables in the order they were written.
            data = new LinkedHashMap<>();

            for (int i = 0, l = buf.readUnsignedShort(); i < l; ++i)
            {
                int id = buf.readUnsignedShort();
                DataVar type = DataVar.REGISTRY.getObjectById(id);

                if (type == null)
                {
                    // One unknown id aborts decoding. Each value's length depends on its type, so
                    // the rest of the buffer cannot be read past it.
                    throw new IllegalStateException("Unknown data variable with id " + id);
                }

                data.put(type, SaveHelper.fromBytes(buf, type.getTypeClass()));
            }
        }

        @Override
        public void toBytes(ByteBuf buf)
        {
            super.toBytes(buf);
            buf.writeByte(fromSide.ordinal());
            // The count and each registry id are written as shorts, matching the unsigned-short
            // reads in fromBytesUnsafe.
            buf.writeShort(data.size());

            for (Map.Entry<DataVar, Object> e : data.entrySet())
            {
                int id = DataVar.REGISTRY.getIDForObject(e.getKey());

                if (id < 0)
                {
                    throw new IllegalStateException("Unknown data variable missing id: " + e.getKey().getRegistryName());
                }

                buf.writeShort(id);
                SaveHelper.toBytes(buf, e.getValue());
            }
        }

        @Override
        public void receive(Entity entity)
        {
            // A client ignores a message that a client first sent about its own local player,
            // because that player already holds those values.
            if (context.side.isClient() && fromSide.isClient() && FiskHeroes.proxy.isClientPlayer(entity))
            {
                return;
            }

            Map<DataVar, Object> map = new LinkedHashMap<>();
            // A message reaching the client came from the server, and one reaching the server came
            // from a client. Permissions are checked against that sender.
            Side senderSide = context.side.isClient() ? Side.SERVER : Side.CLIENT;

            for (Map.Entry<DataVar, Object> e : data.entrySet())
            {
                if (!e.getKey().hasPerms(senderSide))
                {
                    // Rejected variables are logged and skipped, and the remaining entries are
                    // still applied.
                    FiskHeroes.LOGGER.warn("Player {} tried to set {} to {} on illegal side {}!", entity.func_70005_c_(), e.getKey(), e.getValue(), senderSide);
                }
                else
                {
                    e.getKey().set(entity, e.getValue());

                    // Only variables the server may also set are forwarded to other players.
                    if (context.side.isServer() && e.getKey().hasPerms(Side.SERVER))
                    {
                        map.put(e.getKey(), e.getValue());
                    }
                }
            }

            if (context.side.isServer() && !map.isEmpty())
            {
                // The resend keeps the original fromSide, so the client that started the change
                // drops it on arrival.
                SHNetworkManager.wrapper.sendToDimension(new Sync(entity, map, fromSide), entity.field_71093_bK);
            }
        }
    }

    /**
     * Sends every value in the entity's data container, read when the message is built.
     */
    public static class Broadcast extends MessageData<Broadcast>
    {
        public Broadcast()
        {
        }

        public Broadcast(Entity entity)
        {
            super(entity, DataContainer.get(entity).getData());
        }

        @Override
        protected void fromBytesUnsafe(ByteBuf buf)
        {
            data = new HashMap<>();
            DataContainer.fromBytes(buf, data);
        }

        @Override
        public void toBytes(ByteBuf buf)
        {
            super.toBytes(buf);
            DataContainer.toBytes(buf, data);
        }

        @Override
        protected void receive(Entity entity)
        {
            DataContainer container = DataContainer.get(entity);

            if (container != null)
            {
                // Merges the received values into the existing container. Variables missing from
                // the message keep their current values, and if the entity has no container the
                // message is ignored.
                data.forEach(container::put);
            }
        }
    }
}
