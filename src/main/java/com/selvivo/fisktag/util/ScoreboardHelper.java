package com.selvivo.fisktag.util;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.world.World;

public class ScoreboardHelper
{
    public static void removeFromTeams(EntityPlayer player)
    {
        // Uses the scoreboard of the player's own world.
        removeFromTeams(player.field_70170_p, player.func_70005_c_());
    }

    /**
     * Takes the name out of whatever scoreboard team holds it; a name in no team is left alone.
     */
    public static void removeFromTeams(World world, String name)
    {
        Scoreboard scoreboard = world.func_96441_U();
        // team is the team holding name, if any, not a team looked up by its own name.
        ScorePlayerTeam team = scoreboard.func_96509_i(name);

        if (team != null)
        {
            scoreboard.func_96512_b(name, team);
        }
    }
}
