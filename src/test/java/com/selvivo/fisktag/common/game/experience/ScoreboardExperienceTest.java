/*
 * Tests ScoreboardExperience, which keeps an entity's level and XP in the LEVELS and XP scoreboard
 * objectives. update reads back values edited from outside and normalises them into a level and an
 * in-level total. A client world leaves the scoreboard untouched.
 */
package com.selvivo.fisktag.common.game.experience;

import static org.junit.Assert.*;

import com.selvivo.fisktag.common.game.ScoreTallyTest;
import com.selvivo.fisktag.common.game.setup.FTScoreObjective;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import org.junit.Test;

public class ScoreboardExperienceTest
{
    /**
     * Sets the entity's world and creates every FTScoreObjective in it, so the objectives exist
     * before scores are read or set.
     */
    static Entity player(World world)
    {
        Entity e = ScoreTallyTest.named("Alex");
        e.field_70170_p = world;
        for (FTScoreObjective o : FTScoreObjective.values())
        {
            o.create(world);
        }
        return e;
    }

    @Test
    public void keepsExperienceInTheScoreboard()
    {
        World world = new World(false);
        Entity entity = player(world);
        ScoreboardExperience xp = new ScoreboardExperience(entity);
        // 2500 fills level 0's cap of 2000 and leaves 500 at level 1.
        xp.add(2500);

        assertEquals(1, FTScoreObjective.LEVELS.points(entity));
        assertEquals(500, FTScoreObjective.XP.points(entity));
        assertEquals("fisktag_XP", FTScoreObjective.XP.key);
        assertEquals("XP", FTScoreObjective.XP.get(world).func_96678_d());
    }

    @Test
    public void updateSortsOutAnOutsideEdit()
    {
        World world = new World(false);
        Entity entity = player(world);
        ScoreboardExperience xp = new ScoreboardExperience(entity);
        // With no outside edit, update leaves the object clean.
        xp.update();
        assertFalse(xp.isDirty());

        // 2100 is beyond level 0's cap of 2000, so update carries it into level 1 with 100 and
        // marks the object dirty.
        FTScoreObjective.XP.set(entity, 2100);
        xp.update();
        assertTrue(xp.isDirty());
        assertEquals(1, xp.getLevel());
        assertEquals(100, xp.getTotal());

        // -50 at level 1 borrows from level 0, giving 2000 - 50 = 1950.
        FTScoreObjective.XP.set(entity, -50);
        xp.update();
        assertEquals(0, xp.getLevel());
        assertEquals(1950, xp.getTotal());
    }

    @Test
    public void clientWorldsDoNotWrite()
    {
        World world = new World(true);
        Entity entity = player(world);
        // In a client world the add is not written, so LEVELS stays 0.
        new ScoreboardExperience(entity).add(2500);
        assertEquals(0, FTScoreObjective.LEVELS.points(entity));
    }
}
