/*
 * Tracks a level plus the XP gathered inside that level, where the XP needed per level grows
 * exponentially, and builds all level arithmetic on that pair. Implementations supply only
 * storage: the getters, the setters and a dirty flag. The default methods add serialization,
 * copying, comparison, distance, and adding or removing XP on top of that storage. add and remove
 * read the current values into locals, walk level by level, then write total and then level back
 * through the setters. add stops at MAX_LEVEL, and remove stops at level 0 with 0 XP.
 */
package com.selvivo.fisktag.common.game.experience;

import io.netty.buffer.ByteBuf;

import net.minecraft.util.MathHelper;

public interface Experience
{
    /**
     * Upper bound for the level; add stops filling bars here.
     */
    public static final int MAX_LEVEL = 85;
    /**
     * xpBarCap(level) is XP_CAP_BASE * e^(XP_CAP_EXP * level), rounded down, e.g. 2000 at level 0
     * and 2050 at level 1.
     */
    public static final int XP_CAP_BASE = 2000;
    public static final float XP_CAP_EXP = 0.025F;
    
    default void fromBytes(ByteBuf buf)
    {
        // Read order must match toBytes; the level is sent as one unsigned byte, which holds
        // MAX_LEVEL.
        setLevel(buf.readUnsignedByte());
        setTotal(buf.readInt());
    }
    
    default void toBytes(ByteBuf buf)
    {
        buf.writeByte(getLevel());
        buf.writeInt(getTotal());
    }
    
    /**
     * markDirty runs last so the other's flag replaces whatever flag the two setters just raised.
     */
    default void copyFrom(Experience other)
    {
        setTotal(other.getTotal());
        setLevel(other.getLevel());
        markDirty(other.isDirty());
    }
    
    default boolean matches(Experience other)
    {
        return getLevel() == other.getLevel() && getTotal() == other.getTotal();
    }
    
    default boolean hasMoreThan(Experience other)
    {
        // Compares by level first, and by XP within the level only when levels tie.
        return getLevel() > other.getLevel() || getLevel() == other.getLevel() && getTotal() > other.getTotal();
    }
    
    /**
     * Returns the non-negative XP distance by summing the full bars between the lower and higher
     * level, e.g. level 0 with 1500 against level 1 with 100 gives 2000 - 1500 + 100 = 600.
     */
    default int computeDifference(Experience other)
    {
        int level0 = getLevel();
        int total0 = getTotal();
        int level1 = other.getLevel();
        int total1 = other.getTotal();
        
        if (level0 == level1)
        {
            return Math.abs(total0 - total1);
        }
        else if (level0 < level1)
        {
            int diff = 0;
            
            for (int l = level0; l < level1; ++l)
            {
                diff += xpBarCap(l);
            }
            
            return diff - total0 + total1;
        }
        else
        {
            int diff = 0;
            
            for (int l = level1; l < level0; ++l)
            {
                diff += xpBarCap(l);
            }
            
            return diff - total1 + total0;
        }
    }

    /**
     * Negative amounts are handed to remove; otherwise each pass fills the current bar, e.g. level
     * 0 with 1500 plus 600 fills 500 to reach level 1, then leaves 100 there.
     */
    default void add(int amount)
    {
        if (amount < 0)
        {
            remove(-amount);
        }
        else
        {
            int level = getLevel();
            int total = getTotal();
            
            // At MAX_LEVEL the loop ends, and any amount still left is dropped while the current
            // total is kept.
            while (level < MAX_LEVEL && amount > 0)
            {
                int cap = xpBarCap(level);
                
                // Using >= means exactly filling a bar moves to the next level with 0 XP rather
                // than a full bar.
                if (amount >= cap - total)
                {
                    amount -= cap - total;
                    total = 0;
                    ++level;
                }
                else
                {
                    total += amount;
                    amount = 0;
                }
            }
            
            setTotal(total);
            setLevel(level);
        }
    }

    /**
     * Walks down through the levels; at level 0 the XP stops at 0.
     */
    default void remove(int amount)
    {
        int level = getLevel();
        int total = getTotal();
        
        // E.g. level 1 with 100, removing 600: 101 steps down to level 0 at 1999, and the
        // remaining 499 leaves 1500, mirroring the add example.
        while (level >= 0 && amount > 0)
        {
            if (amount > total && level > 0)
            {
                // Stepping from 0 XP in a level to one less than the cap of the level below takes
                // one XP.
                amount -= total + 1;
                --level;
                total = xpBarCap(level) - 1;
            }
            else
            {
                // Also the path at level 0, where removing more than is held clamps to 0 instead
                // of going negative.
                total = Math.max(total - amount, 0);
                amount = 0;
            }
        }
        
        setTotal(total);
        setLevel(level);
    }

    static int xpBarCap(int level)
    {
        return MathHelper.func_76128_c(XP_CAP_BASE * Math.exp(XP_CAP_EXP * level));
    }
    
    int getTotal();
    
    int getLevel();
    
    void setTotal(int total);
    
    void setLevel(int level);
    
    boolean isDirty();
    
    void markDirty(boolean dirty);
}
