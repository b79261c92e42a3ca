/*
 * Picks free-for-all spawn points and scoring: a solo victory event replaces the default one. With
 * two or more entries in the spawning player's field_70170_p.field_73010_i list, the spawn is
 * chosen from the map's neutral spawns by how far each lies from all other players on average.
 * With fewer entries the choice is left to Gamemode.
 */
package com.selvivo.fisktag.common.game.mode;

import com.selvivo.fisktag.common.game.SpawnLocation;
import com.selvivo.fisktag.common.game.SpawnTeam;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.ServerFiskTagMatch;
import com.selvivo.fisktag.common.game.setup.ScoreEvent;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.game.setup.WinCondition;
import com.selvivo.heroes.common.Pair;
import com.selvivo.heroes.util.FiskMath;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.entity.player.EntityPlayer;

public class GamemodeFFA extends Gamemode
{
    public GamemodeFFA(String name, WinCondition winCondition)
    {
        super(name, winCondition);
    }

    @Override
    public boolean isTeamBased()
    {
        return false;
    }

    @Override
    public SpawnLocation selectSpawnLocation(ServerFiskTagMatch match, EntityPlayer player, ScoreTeam team, FiskTagMatch.MatchState state)
    {
        // With under two entries there are no other players to measure against, so the inherited
        // choice is used.
        if (player.field_70170_p.field_73010_i.size() < 2)
        {
            return super.selectSpawnLocation(match, player, team, state);
        }
        List<SpawnLocation> spawns = match.getMap().getSpawns(SpawnTeam.NEUTRAL);
        List<EntityPlayer> enemies = new ArrayList<>();
        enemies.addAll(player.field_70170_p.field_73010_i);
        // The spawning player is dropped so only the others count toward each spawn's distance.
        enemies.remove(player);

        if (spawns.isEmpty())
        {
            // Maps without neutral spawns fall back to the red spawns.
            spawns = match.getMap().getSpawns(SpawnTeam.RED);
        }
        // Each spawn is paired with its mean squared distance to the other players, and that mean
        // is the weight getWeighted uses along with the player's func_70681_au generator; the key
        // of the chosen pair is returned.
        return FiskMath.getWeighted(player.func_70681_au(),
                spawns.stream().map(spawn -> Pair.of(spawn, enemies.stream().collect(Collectors.averagingDouble(spawn::distanceToSq))))
                        .collect(Collectors.toList()),
                Pair::getValue).getKey();
    }

    @Override
    public ScoreEvent getScoreEvent(ScoreEvent.ScoreReason reason)
    {
        switch (reason)
        {
        case VICTORY:
            return ScoreEvent.VICTORY_SOLO;
        default:
            return super.getScoreEvent(reason);
        }
    }
}
