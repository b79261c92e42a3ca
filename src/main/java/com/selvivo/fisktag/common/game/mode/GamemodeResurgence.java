/*
 * Runs an elimination mode in which a player killed by an enemy stays out until their killer dies
 * or logs out. The EliminationMap entry for each attacker holds the players they eliminated.
 * clearAndRespawnAll empties that entry and puts each listed player back on the team saved in
 * FTPlayerData.lastTeam. Respawns become spectating outside START once a player is eliminated and
 * has no eliminations of their own, and each change ends with markDirty on the map.
 */
package com.selvivo.fisktag.common.game.mode;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.game.EliminationMap;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.match.ServerFiskTagMatch;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.game.setup.WinCondition;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

public class GamemodeResurgence extends Gamemode
{
    public GamemodeResurgence(String name, WinCondition winCondition)
    {
        super(name, winCondition);
    }

    @Override
    public void onPlayerLoggedIn(FiskTagSession session, FiskTagMatch match, EntityPlayer player)
    {
        // A player who logs in starts with no eliminations of their own; the collection is cleared
        // in place.
        match.getEliminations().get(player).clear();
        match.getEliminations().markDirty();
    }

    @Override
    public void onPlayerLoggedOut(FiskTagSession session, FiskTagMatch match, EntityPlayer player)
    {
        clearAndRespawnAll(session, match, player);
        match.getEliminations().markDirty();
    }

    public void clearAndRespawnAll(FiskTagSession session, FiskTagMatch match, EntityPlayer player)
    {
        Collection<EliminationMap.Elimination> c = match.getEliminations().get(player);
        // The loop runs over a copy, and the live collection is cleared first, so changes the
        // respawns make to the map do not disturb the iteration.
        List<EliminationMap.Elimination> list = new ArrayList<>(c);
        c.clear();

        for (EliminationMap.Elimination e : list)
        {
            EntityPlayer p = e.get(player.field_70170_p);
            FTPlayerData data = FTPlayerData.getData(p);

            // Players with no saved team are skipped; lastTeam is cleared after rejoining so a
            // later pass cannot revive them again.
            if (data.lastTeam != null)
            {
                data.setState(FTPlayerData.PlayerState.PLAYING);
                data.lastTeam.join(p);
                data.lastTeam = null;

                // UNKNOWN is passed as the state, and onPlayerRespawn treats it like any state
                // other than START.
                session.respawn(p, FiskTagMatch.MatchState.UNKNOWN);
            }
        }
    }

    @Override
    public void onPlayerDeath(FiskTagSession session, FiskTagMatch match, EntityPlayer player, EntityLivingBase attacker, FTPlayerData.FTDamageType damageType, FiskTagWeapon weapon)
    {
        // Only such kills save the victim's team and record the victim under the attacker.
        if (attacker != null && !attacker.func_142014_c(player)) // Only kills by players of another team
        {
            FTPlayerData.getData(player).lastTeam = ScoreTeam.get(player);
            match.getEliminations().put(attacker, player);
        }
        // Whatever the cause, the dying player's own eliminations are released; if A had
        // eliminated B and C, A's death brings both back.
        clearAndRespawnAll(session, match, player);
        match.getEliminations().markDirty();
    }

    @Override
    public FiskTagMatch.RespawnResult onPlayerRespawn(ServerFiskTagMatch match, EntityPlayer player, AtomicReference<ScoreTeam> team, FiskTagMatch.MatchState state)
    {
        // Spectating needs all three conditions: the state is not START, the player is eliminated,
        // and the player has no eliminations of their own left.
        if (state != FiskTagMatch.MatchState.START && match.getEliminations().isEliminated(player) && match.getEliminations().get(player).isEmpty())
        {
            return FiskTagMatch.RespawnResult.SPECTATE;
        }
        return FiskTagMatch.RespawnResult.NONE;
    }
}
