/*
 * Tests ScoreboardHelper.removeFromTeams, by player and by name. Only the named player may leave
 * its team, and a name in no team must not cause an error.
 */
package com.selvivo.fisktag.util;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTTestStart;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.world.WorldServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScoreboardHelperTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void takesThePlayerOutOfItsTeamOnly() throws Exception
    {
        WorldServer world = FTTestStart.overworld(tmp.newFolder());
        EntityPlayerMP player = FTTestStart.player(world, "Alex", 0, 64, 0);
        Scoreboard scoreboard = world.func_96441_U();
        // Alex and Sam both join the red team, so the test can show that removing one keeps the
        // other.
        scoreboard.func_96527_f("red");
        scoreboard.func_151392_a("Alex", "red");
        scoreboard.func_151392_a("Sam", "red");

        ScoreboardHelper.removeFromTeams(player);
        // Nobody is in no team, and removing that name must pass without an exception.
        ScoreboardHelper.removeFromTeams(world, "Nobody");

        assertNull(scoreboard.func_96509_i("Alex"));
        assertEquals("red", scoreboard.func_96509_i("Sam").func_96661_b());
    }
}
