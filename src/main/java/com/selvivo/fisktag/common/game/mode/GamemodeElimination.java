/*
 * Makes players who respawn after the match has left START spectate instead of playing on, and
 * scores with the elimination versions of the standard events.
 */
package com.selvivo.fisktag.common.game.mode;

import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.ServerFiskTagMatch;
import com.selvivo.fisktag.common.game.setup.ScoreEvent;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.game.setup.WinCondition;

import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.entity.player.EntityPlayer;

public class GamemodeElimination extends Gamemode
{
    public GamemodeElimination(String name, WinCondition winCondition)
    {
        super(name, winCondition);
    }

    @Override
    public FiskTagMatch.RespawnResult onPlayerRespawn(ServerFiskTagMatch match, EntityPlayer player, AtomicReference<ScoreTeam> team, FiskTagMatch.MatchState state)
    {
        // Any state other than START turns a respawn into spectating, so a death after the start
        // takes the player out.
        if (state != FiskTagMatch.MatchState.START)
        {
            return FiskTagMatch.RespawnResult.SPECTATE;
        }

        return FiskTagMatch.RespawnResult.NONE;
    }

    @Override
    public ScoreEvent getScoreEvent(ScoreEvent.ScoreReason reason)
    {
        // Unlike the base class, reasons not listed here return null instead of falling back to
        // the base mapping.
        switch (reason)
        {
            case KILL:
                return ScoreEvent.ELIMINATION;
            case MELEE:
                return ScoreEvent.MELEE_ELIM;
            case FRIENDLY_FIRE:
                return ScoreEvent.FRIENDLY_FIRE_ELIM;
            case VICTORY:
                return ScoreEvent.VICTORY_ELIM;
        }

        return null;
    }
}
