/*
 * Tests the score tallies: TrackedScoreTally summing per entity name, its lowest-first comparator
 * and its NBT merge, and ScoreTally.EMPTY, which ignores writes. The named helper is shared with
 * ScoreboardExperienceTest.
 */
package com.selvivo.fisktag.common.game;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import org.junit.Test;

public class ScoreTallyTest
{
    public static Entity named(String name)
    {
        return new Entity(new World(false))
        {
            @Override
            public String func_70005_c_()
            {
                return name;
            }
        };
    }

    @Test
    public void addsPerNameAndSortsLowestFirst()
    {
        TrackedScoreTally tally = new TrackedScoreTally();
        Entity alex = named("Alex"), sam = named("Sam");
        tally.add(alex, 5);
        tally.add(alex, 3);
        // add sums Alex's scores to 5 + 3 = 8, while put sets Sam's to 2.
        tally.put(sam, 2);

        assertEquals(8, tally.get("Alex"));
        assertEquals(0, tally.get("Nobody"));

        List<Entity> list = new ArrayList<>(Arrays.asList(alex, sam));
        // Sam's 2 sorts ahead of Alex's 8.
        list.sort(tally.comparator());
        assertSame(sam, list.get(0));
    }

    @Test
    public void nbtReadMergesIntoTheCurrentScores()
    {
        TrackedScoreTally tally = new TrackedScoreTally();
        tally.put("Alex", 4);
        tally.put("Sam", 7);
        NBTTagList list = tally.writeToNBT();

        TrackedScoreTally other = new TrackedScoreTally();
        other.put("Alex", 1);
        other.put("Kim", 9);
        // Reading merges into the existing scores: Alex's 1 is replaced by 4, Sam is added, and
        // Kim, who is absent from the list, keeps 9.
        other.readFromNBT(list);

        assertEquals(4, other.get("Alex"));
        assertEquals(7, other.get("Sam"));
        assertEquals(9, other.get("Kim"));
    }

    @Test
    public void emptyTallyDropsEverything()
    {
        ScoreTally.EMPTY.add("Alex", 5);
        assertEquals(0, ScoreTally.EMPTY.get("Alex"));
        // EMPTY writes null, not an empty list.
        assertNull(ScoreTally.EMPTY.writeToNBT());
    }
}
