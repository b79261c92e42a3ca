/*
 * Ends a match once either team's score falls to zero. For a lone player it picks spawns from
 * every team's spawn list, weighted by distance from the opposing team, and leaves other spawn
 * cases to Gamemode.
 */
package com.selvivo.fisktag.common.game.mode;

import com.selvivo.fisktag.common.game.SpawnLocation;
import com.selvivo.fisktag.common.game.SpawnTeam;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.ServerFiskTagMatch;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.game.setup.WinCondition;
import com.selvivo.heroes.common.Pair;
import com.selvivo.heroes.util.FiskMath;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class GamemodeJohnWick extends Gamemode
{
    public GamemodeJohnWick(String name, WinCondition winCondition)
    {
        super(name, winCondition);
    }

    @Override
    public FiskTagMatch.Result onUpdateMatch(ServerFiskTagMatch match, World world, int redScore, int blueScore)
    {
        // Play continues only while both scores are above zero; for example, red 2 and blue 0
        // gives STOP.
        return redScore > 0 && blueScore > 0 ? FiskTagMatch.Result.CONTINUE : FiskTagMatch.Result.STOP;
    }

    @Override
    public SpawnLocation selectSpawnLocation(ServerFiskTagMatch match, EntityPlayer player, ScoreTeam team, FiskTagMatch.MatchState state)
    {
        // Only the UNKNOWN state with a team of one member or none takes the custom path.
        if (state == FiskTagMatch.MatchState.UNKNOWN && team.getSize(player.field_70170_p, match) <= 1)
        {
            // Enemies are the members of the team returned by swap(); if there are none,
            // averagingDouble yields 0 for every spawn, so every spawn gets the same value.
            List<EntityPlayer> enemies = team.swap().getMembers(player.field_70170_p);
            // The spawns of all SpawnTeam.TEAMS are pooled, and each is paired with its mean
            // squared distance to the enemies, which is its weight in getWeighted.
            return FiskMath.getWeighted(player.func_70681_au(),
                    Stream.of(SpawnTeam.TEAMS).flatMap(t -> match.getMap().getSpawns(t).stream())
                            .map(spawn -> Pair.of(spawn, enemies.stream().collect(Collectors.averagingDouble(spawn::distanceToSq)))).collect(Collectors.toList()),
                    Pair::getValue).getKey();
        }
        return super.selectSpawnLocation(match, player, team, state);
    }
}
