/*
 * Defines a tally of integer scores keyed by name, with entity overloads that key by the entity's
 * name and an add() built from get() and put(). EMPTY ignores writes, reads 0 for every name and
 * writes no NBT.
 */
package com.selvivo.fisktag.common.game;

import java.util.Comparator;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagList;

public interface ScoreTally
{
    ScoreTally EMPTY = new ScoreTally()
    {
        @Override
        public NBTTagList writeToNBT()
        {
            // Returns null, so callers saving this tally get no list.
            return null;
        }

        @Override
        public void readFromNBT(NBTTagList list) {}

        @Override
        public void put(String name, int value) {}

        @Override
        public int get(String name)
        {
            return 0;
        }
    };

    int get(String name);
    void put(String name, int value);

    void readFromNBT(NBTTagList list);
    NBTTagList writeToNBT();

    /**
     * Adds to the current value, so a name at 3 after add(name, 2) holds 5; an unknown name starts
     * from whatever get() returns for it.
     */
    default void add(String name, int amount)
    {
        put(name, amount + get(name));
    }

    default int get(Entity entity)
    {
        return get(entity.func_70005_c_());
    }

    default void put(Entity entity, int value)
    {
        put(entity.func_70005_c_(), value);
    }

    default void add(Entity entity, int amount)
    {
        add(entity.func_70005_c_(), amount);
    }

    default Comparator<Entity> comparator()
    {
        // Orders entities by their tally value ascending; reverse it for highest-first.
        return Comparator.comparing(this::get);
    }
}
