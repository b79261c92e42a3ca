/*
 * Tests the level arithmetic of Experience and ExperienceImpl: each level's bar cap, carrying over
 * when XP is added, stepping down when it is removed, comparisons, and a byte round trip. The at
 * helper sets a level and the XP within that level directly.
 */
package com.selvivo.fisktag.common.game.experience;

import static org.junit.Assert.*;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import org.junit.Test;

public class ExperienceTest
{
    static ExperienceImpl at(int level, int total)
    {
        ExperienceImpl xp = new ExperienceImpl();
        xp.setLevel(level);
        xp.setTotal(total);
        return xp;
    }

    @Test
    public void barCapGrowsExponentially()
    {
        assertEquals(2000, Experience.xpBarCap(0));
        // The cap is 2000 at level 0 and 5436 at level 40.
        assertEquals(5436, Experience.xpBarCap(40));
    }

    @Test
    public void addCarriesAcrossLevelsAndStopsAtTheCap()
    {
        ExperienceImpl xp = at(0, 1500);
        // Starting at level 0 with 1500, the first 500 fills level 0's cap of 2000. xpBarCap(1)
        // then fills level 1, leaving 10 at level 2, and the change marks the object dirty.
        xp.add(500 + Experience.xpBarCap(1) + 10);
        assertEquals(2, xp.getLevel());
        assertEquals(10, xp.getTotal());
        assertTrue(xp.isDirty());

        ExperienceImpl max = at(Experience.MAX_LEVEL - 1, 0);
        // The carry stops at MAX_LEVEL with a total of 0, and the rest of the amount is dropped.
        max.add(Integer.MAX_VALUE / 2);
        assertEquals(Experience.MAX_LEVEL, max.getLevel());
        assertEquals(0, max.getTotal());
    }

    @Test
    public void removeWalksDownAndNegativeAddRemoves()
    {
        ExperienceImpl xp = at(2, 100);
        // From level 2 with 100, removing 300 uses up the 100, drops to level 1 with a full bar,
        // then takes off 200, leaving xpBarCap(1) - 200.
        xp.add(-300);
        assertEquals(1, xp.getLevel());
        assertEquals(Experience.xpBarCap(1) - 200, xp.getTotal());

        ExperienceImpl none = at(0, 10);
        none.remove(50);
        // The level stops at 0, as the wire's unsigned byte can't carry -1.
        assertEquals(0, none.getLevel());
        assertEquals(0, none.getTotal());
    }

    @Test
    public void differenceAndOrdering()
    {
        // The difference does not depend on order: 2000 - 500 leaves 1500 to finish level 0, plus
        // 100 at level 1, gives 1600.
        assertEquals(1600, at(0, 500).computeDifference(at(1, 100)));
        assertEquals(1600, at(1, 100).computeDifference(at(0, 500)));
        assertEquals(30, at(3, 10).computeDifference(at(3, 40)));
        // A higher level outranks any total, and equal values are not "more than".
        assertTrue(at(1, 0).hasMoreThan(at(0, 1999)));
        assertTrue(at(1, 5).hasMoreThan(at(1, 4)));
        assertFalse(at(1, 5).hasMoreThan(at(1, 5)));
    }

    @Test
    public void bytesRoundTrip()
    {
        ByteBuf buf = Unpooled.buffer();
        at(42, 1234).toBytes(buf);
        ExperienceImpl read = new ExperienceImpl();
        read.fromBytes(buf);
        // Level 42 and total 1234 both survive the bytes, as checked through matches.
        assertTrue(read.matches(at(42, 1234)));
    }
}
