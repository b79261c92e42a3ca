/*
 * Base state of one match: score tally, scoreboard, eliminations, gamemode, remaining time, team
 * scores, control points and shields. Behaviour methods here are mostly inert defaults that
 * subclasses override: update continues, stop does nothing and respawnPlayer returns NONE.
 * FiskTagSession drives it through several calls. It calls update and stops the game on STOP, and
 * calls stop with a completion callback. On respawn it calls syncGameInfo and respawnPlayer, and
 * it calls invalidate when the match is cleared.
 */
package com.selvivo.fisktag.common.game.match;

import com.selvivo.fisktag.common.game.ControlPoint;
import com.selvivo.fisktag.common.game.EliminationMap;
import com.selvivo.fisktag.common.game.FTMap;
import com.selvivo.fisktag.common.game.FTScoreboard;
import com.selvivo.fisktag.common.game.ScoreTally;
import com.selvivo.fisktag.common.game.ShieldBarrier;
import com.selvivo.fisktag.common.game.TrackedScoreTally;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageFTSession;
import com.selvivo.fisktag.schematic.SchematicAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public abstract class FiskTagMatch
{
    /**
     * Per-entity tally; FiskTagSession.increaseScore adds to it, and the player's value becomes XP
     * when the match ends.
     */
    protected final ScoreTally score = new TrackedScoreTally();
    protected final FTScoreboard scoreboard = new FTScoreboard();
    protected final EliminationMap eliminations;
    protected final FiskTagSession session;
    protected final Gamemode gamemode;
    /**
     * The constructor and updateInfo are the only writers of these three values here.
     */
    protected int timeRemaining;
    protected int redScore;
    protected int blueScore;

    /**
     * Public and filled by subclasses, e.g. ClientFiskTagMatch's constructor.
     */
    public final List<ControlPoint> controlPoints = new ArrayList<>();
    public final List<ShieldBarrier> shields = new ArrayList<>();

    protected FiskTagMatch(FiskTagSession session, Gamemode gamemode, EliminationMap eliminations, int time)
    {
        this.session = session;
        this.gamemode = gamemode;
        this.eliminations = eliminations;
        timeRemaining = time;
    }

    public abstract NBTBase writeToNBT(NBTTagCompound nbt);

    public ScoreTally getScore()
    {
        return score;
    }

    public FTScoreboard getScoreboard()
    {
        return scoreboard;
    }

    public EliminationMap getEliminations()
    {
        return eliminations;
    }

    public Gamemode getGamemode()
    {
        return gamemode;
    }

    public abstract FTMap getMap();

    /**
     * The base throws, so callers need a subclass that overrides it.
     */
    public int getUniqueShieldId()
    {
        throw new UnsupportedOperationException();
    }

    public int getTimeRemaining()
    {
        return timeRemaining;
    }

    public int getRedScore()
    {
        return redScore;
    }

    public int getBlueScore()
    {
        return blueScore;
    }

    public ControlPoint getControlPoint(int index)
    {
        // Out-of-range indexes give null instead of throwing.
        return index >= 0 && index < controlPoints.size() ? controlPoints.get(index) : null;
    }

    /**
     * Matches on each shield's own index field, not its list position; the first hit wins, and
     * null means none.
     */
    public ShieldBarrier getShield(int index)
    {
        for (ShieldBarrier shield : shields)
        {
            if (shield.index == index)
            {
                return shield;
            }
        }

        return null;
    }

    public void updateCaptureTime(ScoreTeam team)
    {
    }

    public void updateInfo(int time, int redScore, int blueScore)
    {
        timeRemaining = time;
        this.redScore = redScore;
        this.blueScore = blueScore;
    }

    public void invalidate()
    {
        controlPoints.forEach(ControlPoint::invalidate);
    }

    /**
     * The default never returns STOP, so a base match never ends itself through
     * FiskTagSession.update.
     */
    public Result update(World world)
    {
        return Result.CONTINUE;
    }

    /**
     * The default never calls onFinished, so the tournament shutdown callback from
     * FiskTagSession.stopGame runs only if a subclass calls it.
     */
    void stop(World world, Consumer<SchematicAgent> onFinished)
    {
    }

    void syncGameInfo(EntityPlayer player)
    {
        // The cast means this works only with server-side players.
        FTNetworkManager.wrapper.sendTo(new MessageFTSession.SyncGame(gamemode, eliminations, timeRemaining, controlPoints, shields), (EntityPlayerMP) player);
    }

    public RespawnResult respawnPlayer(EntityPlayer player, ScoreTeam team, MatchState state)
    {
        // NONE makes FiskTagSession.respawn fall through to spectate or lobby handling.
        return RespawnResult.NONE;
    }

    public void resetPlayer(EntityPlayer player, ScoreTeam team)
    {
    }

    public enum Result
    {
        CONTINUE, STOP;
    }

    public enum MatchState
    {
        /**
         * END makes FiskTagSession.respawn award XP and send the player to the lobby.
         */
        START, END, UNKNOWN;
    }

    public enum RespawnResult
    {
        NONE, RESPAWN, SPECTATE;
    }
}
