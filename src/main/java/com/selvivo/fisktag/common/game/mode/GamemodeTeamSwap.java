/*
 * Moves a player to the opposite team each time they respawn in the UNKNOWN state, and leaves
 * other respawns unchanged.
 */
package com.selvivo.fisktag.common.game.mode;

import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.ServerFiskTagMatch;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.game.setup.WinCondition;

import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.entity.player.EntityPlayer;

public class GamemodeTeamSwap extends Gamemode
{
    public GamemodeTeamSwap(String name, WinCondition winCondition)
    {
        super(name, winCondition);
    }

    @Override
    public FiskTagMatch.RespawnResult onPlayerRespawn(ServerFiskTagMatch match, EntityPlayer player, AtomicReference<ScoreTeam> team, FiskTagMatch.MatchState state)
    {
        if (state == FiskTagMatch.MatchState.UNKNOWN)
        {
            // The player joins the swapped team and the reference is set to that team, so the
            // caller continues with the new team; in other states the reference keeps its value.
            team.getAndUpdate(t -> {
                t.swap().join(player);
                return t.swap();
            });
        }
        return FiskTagMatch.RespawnResult.NONE;
    }
}
