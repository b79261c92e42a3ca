/*
 * Records, per owner name, the names of the players that owner eliminated, in a Guava HashMultimap
 * keyed by owner. Entries are added by name or from entities and checked with isEliminated. The
 * map is saved to an NBT list of Owner/Targets compounds, written by toBytes and read back by the
 * ByteBuf constructor. Changes don't sync by themselves: a caller marks the map dirty, and update
 * then sends the whole map to the dimension once.
 */
package com.selvivo.fisktag.common.game;

import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageSyncEliminations;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.world.World;

public class EliminationMap
{
    /**
     * HashMultimap drops duplicate owner-target pairs, since Elimination compares by name only.
     */
    private final Multimap<String, Elimination> map = HashMultimap.create();
    private boolean dirty;

    public EliminationMap() {}

    public EliminationMap(NBTTagList list)
    {
        for (int i = 0; i < list.func_74745_c(); ++i)
        {
            NBTTagCompound tag = list.func_150305_b(i);

            // Compounds without a Targets list of the checked type are skipped.
            if (tag.func_150297_b("Targets", 8))
            {
                NBTTagList targets = tag.func_150295_c("Targets", 8);

                String owner = tag.func_74779_i("Owner");

                for (int j = 0; j < targets.func_74745_c(); ++j)
                {
                    map.put(owner, new Elimination(targets.func_150307_f(j)));
                }
            }
        }
    }

    public EliminationMap(ByteBuf buf)
    {
        // The var-int is capped at 2 bytes, which must match toBytes, so counts must stay below
        // 16384 (2^14).
        int count = ByteBufUtils.readVarInt(buf, 2);

        for (int i = 0; i < count; ++i)
        {
            String owner = ByteBufUtils.readUTF8String(buf);
            // Per-owner target count, under the same 2-byte cap.
            int targets = ByteBufUtils.readVarInt(buf, 2);

            for (int j = 0; j < targets; ++j)
            {
                map.put(owner, new Elimination(ByteBufUtils.readUTF8String(buf)));
            }
        }
    }

    public void update(World world)
    {
        if (dirty)
        {
            // Sends the whole map rather than the changes, and clears the flag so it goes out once
            // per markDirty.
            FTNetworkManager.wrapper.sendToDimension(new MessageSyncEliminations(this), world.field_73011_w.field_76574_g);
            dirty = false;
        }
    }

    public void markDirty()
    {
        // put, reset and copyFrom do not call this; callers must mark the map after changing it
        // for update to sync.
        dirty = true;
    }

    public void reset()
    {
        map.clear();
    }

    public void copyFrom(EliminationMap eliminations)
    {
        map.clear();
        // Copies the entries but shares the Elimination objects, so their cached players carry
        // over.
        map.putAll(eliminations.map);
    }

    public void put(String name, Elimination value)
    {
        map.put(name, value);
    }

    public Collection<Elimination> get(String name)
    {
        // Guava returns an empty collection for an owner with no entries, never null.
        return map.get(name);
    }

    public boolean isEliminated(String name)
    {
        // Scans every target of every owner, so the cost grows with the total number of
        // eliminations.
        return map.values().stream().anyMatch(t -> t.name.equals(name));
    }

    public Collection<Elimination> get(Entity entity)
    {
        return get(entity.func_70005_c_());
    }

    public void put(Entity owner, Entity target)
    {
        put(owner.func_70005_c_(), new Elimination(target.func_70005_c_()));
    }

    public boolean isEliminated(Entity entity)
    {
        return isEliminated(entity.func_70005_c_());
    }

    public NBTTagList writeToNBT()
    {
        NBTTagList list = new NBTTagList();

        for (Map.Entry<String, Collection<Elimination>> e : map.asMap().entrySet())
        {
            NBTTagCompound tag = new NBTTagCompound();
            NBTTagList targets = new NBTTagList();
            e.getValue().forEach(t -> targets.func_74742_a(new NBTTagString(t.name)));

            tag.func_74778_a("Owner", e.getKey());
            tag.func_74782_a("Targets", targets);

            list.func_74742_a(tag);
        }
        return list;
    }

    public void toBytes(ByteBuf buf)
    {
        // The owner count equals the number of groups written below, since a multimap keeps no
        // owner without targets.
        ByteBufUtils.writeVarInt(buf, map.keySet().size(), 2);

        for (Map.Entry<String, Collection<Elimination>> e : map.asMap().entrySet())
        {
            ByteBufUtils.writeUTF8String(buf, e.getKey());
            ByteBufUtils.writeVarInt(buf, e.getValue().size(), 2);

            e.getValue().forEach(t -> ByteBufUtils.writeUTF8String(buf, t.name));
        }
    }

    @Override
    public String toString()
    {
        return map.toString();
    }

    public static class Elimination
    {
        private final String name;

        private EntityPlayer player;

        public Elimination(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        public EntityPlayer get(World world)
        {
            // Looks the player up by name on the first call and caches a found result; a failed
            // lookup is retried on the next call, but once cached the same player is returned even
            // for another world.
            if (player == null)
            {
                player = world.func_72924_a(name);
            }
            return player;
        }

        @Override
        public int hashCode()
        {
            // Hash and equality use only the name, keeping the cached player out of multimap
            // identity.
            return Objects.hash(name);
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (!(obj instanceof Elimination))
            {
                return false;
            }
            Elimination other = (Elimination) obj;
            return Objects.equals(name, other.name);
        }

        @Override
        public String toString()
        {
            return name;
        }
    }
}
