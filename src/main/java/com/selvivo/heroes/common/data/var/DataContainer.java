/*
 * Stores per-entity values keyed by DataVar, tracks which ones changed, and sends those changes
 * over the network on each update. Callers flag vars through sync or markDirty. onUpdate, run
 * through HeroPackLoader.loaded().ifPresent, then gathers the flagged vars that are registered and
 * have stored values. It sends them in one Sync message, to the server when the world flag
 * field_72995_K is set and to the entity's dimension otherwise. The container also saves to and
 * loads from NBT, and writes its whole map to bytes in registry order, so both ends must share one
 * registry.
 */
package com.selvivo.heroes.common.data.var;

import com.selvivo.heroes.common.data.IDataHolder;
import com.selvivo.heroes.common.data.SHPlayerData;
import com.selvivo.heroes.common.network.MessageData;
import com.selvivo.heroes.common.network.SHNetworkManager;
import com.selvivo.heroes.pack.HeroPackLoader;
import com.selvivo.heroes.util.SaveHelper;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableMap;

import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;

public class DataContainer implements Iterable<Entry<DataVar, Object>>
{
    private final Map<DataVar, Object> data = new HashMap<>();
    /**
     * Insertion order fixes the order of vars in a sync message, and marking a var twice keeps one
     * entry.
     */
    private final Set<DataVar> dirty = new LinkedHashSet<>();

    final DataSyncer syncer;

    public DataContainer(DataSyncer syncer)
    {
        this.syncer = syncer;
    }

    /**
     * IDataHolder entities supply their own container, players use the one in their SHPlayerData,
     * and any other entity gets null.
     */
    public static DataContainer get(Entity entity)
    {
        if (entity instanceof IDataHolder)
        {
            return ((IDataHolder) entity).getData();
        }
        else if (entity instanceof EntityPlayer)
        {
            return SHPlayerData.getData((EntityPlayer) entity).dataContainer;
        }
        return null;
    }

    public void onUpdate(Entity entity)
    {
        HeroPackLoader.loaded().ifPresent(() ->
        {
            onUpdateUnsafe(entity);
        });
    }

    private void onUpdateUnsafe(Entity entity)
    {
        if (!dirty.isEmpty())
        {
            Map<DataVar, Object> map = new LinkedHashMap<>();

            dirty.stream()
                    .filter(data::containsKey)
                    .filter(DataVar::isRegistered)
                    .forEach(var -> map.put(var, data.get(var)));

            // The set is cleared even for vars the filters dropped, so an unregistered or unset
            // var is discarded, not retried on the next update.
            dirty.clear();

            if (!map.isEmpty())
            {
                if (entity.field_70170_p.field_72995_K)
                {
                    SHNetworkManager.wrapper.sendToServer(new MessageData.Sync(entity, map));
                }
                else
                {
                    SHNetworkManager.wrapper.sendToDimension(new MessageData.Sync(entity, map), entity.field_71093_bK);
                }
            }
        }
    }

    public <T> void put(DataVar<T> type, T value)
    {
        data.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataVar<T> type)
    {
        if (data.containsKey(type))
        {
            return (T) data.get(type);
        }
        else if (!type.defaultValue.canEqual())
        {
            put(type, type.getDefault());
            return (T) data.get(type);
        }
        return type.getDefault();
    }

    public void markDirty(DataVar type)
    {
        dirty.add(type);
    }

    public boolean sync(Entity entity, DataVar var)
    {
        // The side is CLIENT when the world flag is set. The var must allow that side and accept
        // the update for this entity before it is flagged, and the return value reports whether it
        // was flagged.
        if (var.hasPerms(entity.field_70170_p.field_72995_K ? Side.CLIENT : Side.SERVER))
        {
            if (var.legalUpdate(entity))
            {
                markDirty(var);
                return true;
            }
        }
        return false;
    }

    public NBTTagCompound writeToNBT(NBTTagCompound nbt)
    {
        NBTTagCompound array = new NBTTagCompound();

        for (Entry<DataVar, Object> entry : data.entrySet())
        {
            if (entry.getKey().shouldSaveNBT())
            {
                // A value SaveHelper cannot convert returns null and is left out, keyed in the
                // "Array" compound by the var's toString.
                NBTBase nbtbase = SaveHelper.writeToNBT(entry.getValue());

                if (nbtbase != null)
                {
                    array.func_74782_a(entry.getKey().toString(), nbtbase);
                }
            }
        }
        nbt.func_74782_a("Array", array);
        return nbt;
    }

    public void readFromNBT(NBTTagCompound nbt)
    {
        NBTTagCompound array = nbt.func_74775_l("Array");

        // Reading walks the registry, not the tags, so unknown keys are ignored and missing keys
        // leave current values in place.
        for (DataVar type : DataVar.REGISTRY)
        {
            if (type.shouldSaveNBT())
            {
                NBTBase tag = array.func_74781_a(type.toString());

                if (tag != null)
                {
                    put(type, SaveHelper.readFromNBT(tag, type.typeClass));
                }
            }
        }
    }

    public void toBytes(ByteBuf buf)
    {
        toBytes(buf, data);
    }

    public void fromBytes(ByteBuf buf)
    {
        fromBytes(buf, data);
    }

    public static void toBytes(ByteBuf buf, Map<DataVar, Object> data)
    {
        buf.writeShort(DataVar.REGISTRY.func_148742_b().size());

        for (DataVar type : DataVar.REGISTRY)
        {
            if (type.shouldSyncBytes())
            {
                boolean send = true;

                // For example, a comparable var with default 0 and value 0 writes only false,
                // while value 5 writes true and then the value. A non-comparable var is sent
                // whenever the map holds it.
                if (type.defaultValue.canEqual())
                {
                    Object defaultValue = type.getDefault();
                    Object currentValue = data.getOrDefault(type, defaultValue);
                    send = !Objects.equal(defaultValue, currentValue);
                }
                else
                {
                    send = data.containsKey(type);
                }
                buf.writeBoolean(send);

                if (send)
                {
                    SaveHelper.toBytes(buf, data.get(type));
                }
            }
        }
    }

    public static void fromBytes(ByteBuf buf, Map<DataVar, Object> data)
    {
        int size = buf.readUnsignedShort();

        // A count mismatch throws before any flags are read, because the per-var booleans would
        // otherwise be misaligned.
        if (size != DataVar.REGISTRY.func_148742_b().size())
        {
            throw new RuntimeException(String.format("Incompatible data registries - this is really bad! Received %s, expected: %s", size, DataVar.REGISTRY.func_148742_b().size()));
        }

        for (DataVar type : DataVar.REGISTRY)
        {
            // A false flag leaves any existing entry unchanged rather than resetting it to the
            // default.
            if (type.shouldSyncBytes() && buf.readBoolean())
            {
                data.put(type, SaveHelper.fromBytes(buf, type.typeClass));
            }
        }
    }

    public ImmutableMap<DataVar, Object> getData()
    {
        // Returns a snapshot copy, while iterator exposes the live entries.
        return ImmutableMap.copyOf(data);
    }

    @Override
    public Iterator<Entry<DataVar, Object>> iterator()
    {
        return data.entrySet().iterator();
    }
}
