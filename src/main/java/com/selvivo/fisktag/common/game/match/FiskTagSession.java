/*
 * Holds a world's active tournament and current match, either of which may be absent, and saves
 * them to NBT. The static start methods build a session, start a tournament or a game in it, then
 * register it with FTMapData; get returns the registered session. update advances both, and ends
 * the game when the match returns STOP. stopGame keeps the scoreboard for after the match, stops
 * and clears the match, and ends the tournament once no rounds remain. respawn decides per player
 * whether to award XP, put them back in play, or send them to spectate or the lobby.
 */
package com.selvivo.fisktag.common.game.match;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.game.FTMap;
import com.selvivo.fisktag.common.game.FTScoreboard;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageFTSession;
import com.selvivo.fisktag.common.network.MessageSyncExperience;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.fisktag.util.ScoreboardHelper;
import com.selvivo.heroes.client.pack.json.sound.SoundTrigger;

import java.util.Optional;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class FiskTagSession
{
    private Tournament tournament;
    private FiskTagMatch match;
    private FTScoreboard postMatchScoreboard;

    /**
     * Used only by empty() and the static start methods.
     */
    private FiskTagSession() {}

    public FiskTagSession(FTMapData data, NBTTagCompound nbt)
    {
        // Type id 10 is an NBT compound; a missing or differently typed key leaves the field null.
        if (nbt.func_150297_b("Tournament", 10))
        {
            tournament = new Tournament(this, nbt.func_74775_l("Tournament"));
        }

        if (nbt.func_150297_b("Match", 10))
        {
            match = ServerFiskTagMatch.readFromNBT(this, data, nbt.func_74775_l("Match"));
        }
    }

    public NBTTagCompound writeToNBT(NBTTagCompound nbt)
    {
        if (tournament != null)
        {
            nbt.func_74782_a("Tournament", tournament.writeToNBT(new NBTTagCompound()));
        }

        if (match != null)
        {
            // The match may return null, as ClientFiskTagMatch does, and then no "Match" key is
            // saved.
            NBTBase tag = match.writeToNBT(new NBTTagCompound());

            if (tag != null)
            {
                nbt.func_74782_a("Match", tag);
            }
        }

        return nbt;
    }

    public Tournament getTournament()
    {
        return tournament;
    }

    public FiskTagMatch getMatch()
    {
        return match;
    }

    public FTScoreboard getScoreboard()
    {
        // After stopGame clears the match, the last match's board is still returned; before any
        // match it is null.
        return match != null ? match.getScoreboard() : postMatchScoreboard;
    }

    public boolean isActive()
    {
        return match != null || tournament != null;
    }

    public void update(World world)
    {
        if (tournament != null)
        {
            tournament.update(world);
        }

        if (match != null && match.update(world) == FiskTagMatch.Result.STOP)
        {
            stopGame(world);
        }
    }

    /**
     * The XP award equals the player's score in the match tally.
     */
    private int calculateXp(EntityPlayer player)
    {
        return match.score.get(player);
    }

    void respawn(EntityPlayer player, ScoreTeam team, FiskTagMatch.MatchState state)
    {
        FTPlayerData data = FTPlayerData.getData(player);

        if (match != null)
        {
            match.syncGameInfo(player);

            if (state == FiskTagMatch.MatchState.END)
            {
                int xp;

                // xp is computed only for players on a team; a zero score awards nothing and sends
                // no sync message.
                if (team != null && (xp = calculateXp(player)) != 0)
                {
                    data.getExperience().add(xp);
                    FTNetworkManager.wrapper.sendTo(new MessageSyncExperience(player, data.getExperience()), (EntityPlayerMP) player);
                }

                FiskTagConfig.dispatchSound(player, SoundTrigger.MATCH_END);
            }
            else if (match.respawnPlayer(player, team, state) == FiskTagMatch.RespawnResult.RESPAWN)
            {
                data.setState(FTPlayerData.PlayerState.PLAYING);
                return;
            }
        }
        else
        {
            // Without a match, the player's client is told the game has stopped.
            FTNetworkManager.wrapper.sendTo(new MessageFTSession.StopGame(), (EntityPlayerMP) player);
        }

        FTHelper.prepareRespawn(player);
        ScoreboardHelper.removeFromTeams(player);

        // The player spectates only while a match with a map continues; otherwise they go to the
        // lobby as INACTIVE.
        if (state != FiskTagMatch.MatchState.END && match != null && match.getMap() != null)
        {
            FTHelper.setPlayerOnMap(player, match.getMap());
            data.setState(FTPlayerData.PlayerState.SPECTATING);
        }
        else
        {
            FTHelper.setPlayerInLobby(player);
            data.setState(FTPlayerData.PlayerState.INACTIVE);
        }
    }

    public void respawn(EntityPlayer player, FiskTagMatch.MatchState state)
    {
        respawn(player, ScoreTeam.get(player), state);
    }

    void startGame(World world, FTMap map, Gamemode gamemode, int time)
    {
        if (tournament != null)
        {
            // Each started game uses up one tournament round.
            tournament.decrementRounds();
        }

        setMatchInfo(ServerFiskTagMatch.start(this, world, map, gamemode, time));
        FTMapData.get(world).func_76185_a();
    }

    public void stopGame(World world)
    {
        if (match != null)
        {
            if (tournament != null)
            {
                // Marked as shutting down before stop, so the callback can move it to complete and
                // restart the cooldown.
                tournament.setShutdownState(Tournament.ShutdownState.SHUTTING_DOWN);
            }

            // Captured before the match is cleared, so getScoreboard still has a board afterwards.
            postMatchScoreboard = match.getScoreboard();
            match.stop(world, agent ->
            {
                if (tournament != null)
                {
                    tournament.setShutdownState(Tournament.ShutdownState.SHUTDOWN_COMPLETE);
                    tournament.resetCooldown(Tournament.State.CONTINUE);
                }
            });
            // Clearing the match invalidates its control points.
            setMatchInfo(null);

            FTMapData.get(world).func_76185_a();

            if (tournament != null && tournament.getRoundsRemaining() == 0)
            {
                // The nested stopGame call finds no match and does nothing.
                stopTournament(world);
            }
        }
    }

    private void startTournament(World world, Tournament.Info info)
    {
        tournament = info.create(this);
        tournament.resetCooldown(Tournament.State.START);
        FTMapData.get(world).func_76185_a();
    }

    /**
     * Assumes a tournament exists. Stopping the game of its last round ends it already.
     */
    public void stopTournament(World world)
    {
        stopGame(world);

        // stopGame may already have ended the tournament through its own stopTournament call;
        // returning avoids printing the score twice.
        if (tournament == null)
        {
            return;
        }

        tournament.printScore(world);
        tournament = null;
        FTMapData.get(world).func_76185_a();
    }

    public void increaseScore(Entity entity, int amount)
    {
        // Score goes into every tally that exists: the tournament's, the match's, or both.
        if (tournament != null)
        {
            tournament.getScore().add(entity, amount);
        }

        if (match != null)
        {
            match.getScore().add(entity, amount);
        }

        FTMapData.get(entity.field_70170_p).func_76185_a();
    }

    public void setMatchInfo(FiskTagMatch match)
    {
        // Only the change to no match invalidates; replacing one match with another leaves the old
        // one as it is.
        if (this.match != null && match == null)
        {
            this.match.invalidate();
        }

        this.match = match;
    }

    public static Optional<FiskTagSession> get(World world)
    {
        return Optional.ofNullable(FTMapData.get(world).getActiveSession());
    }

    public static FiskTagSession empty()
    {
        return new FiskTagSession();
    }

    public static void start(World world, Tournament.Info info)
    {
        // The session is started before it is registered with FTMapData.
        FiskTagSession session = new FiskTagSession();
        session.startTournament(world, info);
        FTMapData.get(world).setSession(session);
    }

    public static void start(World world, FTMap map, Gamemode gamemode, int time)
    {
        FiskTagSession session = new FiskTagSession();
        session.startGame(world, map, gamemode, time);
        FTMapData.get(world).setSession(session);
    }
}
