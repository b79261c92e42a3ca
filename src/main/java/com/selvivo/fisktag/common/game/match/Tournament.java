/*
 * Runs a series of FiskTag rounds for one session. Each call to update counts down a shared
 * cooldown: at 120 it picks and announces the next map and gamemode, and at 0 it calls
 * continueTournament, which splits players into teams and starts the game through the session. An
 * infinite tournament waits in chat for MIN_PLAYERS and keeps no score. A bounded one keeps a
 * TrackedScoreTally, which writeToNBT saves and the NBT constructor restores. Tournaments are
 * built through Info.create or from NBT, and the cooldown, nextMap, nextGamemode and nextWick
 * fields carry state from one update call to the next.
 */
package com.selvivo.fisktag.common.game.match;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FiskTag;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.game.FTMap;
import com.selvivo.fisktag.common.game.ScoreTally;
import com.selvivo.fisktag.common.game.TrackedScoreTally;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageOverlayMessage;
import com.selvivo.fisktag.common.network.MessageRoundStart;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.client.pack.json.sound.SoundTrigger;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public class Tournament
{
    /**
     * Fewest players an infinite tournament needs before its countdown is allowed to run down.
     */
    public static final int MIN_PLAYERS = 2;

    private final FiskTagSession session;

    private final ScoreTally score;

    private final boolean isInfinite;
    /**
     * Only SHUTTING_DOWN changes behaviour here: it stops update from restarting the countdown
     * once it has run out.
     */
    private ShutdownState shutdownState = ShutdownState.UNKNOWN;

    /**
     * Not lowered for infinite tournaments (see decrementRounds), and resetCooldown(CONTINUE) only
     * restarts the countdown while this is above zero.
     */
    private int roundsRemaining;
    /**
     * Goes down by one per update. At 120 the map and gamemode are picked, and at 0 the round
     * starts. It only goes below zero while nextWick is pending.
     */
    private int cooldown;

    /**
     * Set at cooldown 120 by update and read by continueTournament, which picks at random itself
     * when either value is null.
     */
    private FTMap nextMap;
    private Gamemode nextGamemode;
    /**
     * Player given the JOHNWICK role in continueTournament; update tells them after a delay and
     * then clears this field.
     */
    private EntityPlayerMP nextWick;

    /**
     * Player count from the previous update, so chat messages go out only when the count changes
     * or first reaches MIN_PLAYERS.
     */
    private int prevPlayerCount;

    private Tournament(FiskTagSession session, ScoreTally score, boolean isInfinite, int rounds)
    {
        this.session = session;

        this.score = score;
        this.isInfinite = isInfinite;
        this.roundsRemaining = rounds;
    }

    /**
     * Restores a tournament saved by writeToNBT. The Score list is read only for bounded
     * tournaments, which matches what writeToNBT stores, and infinite ones get ScoreTally.EMPTY.
     */
    public Tournament(FiskTagSession session, NBTTagCompound nbt)
    {
        this.session = session;
        this.isInfinite = nbt.func_74767_n("IsInfinite");
        this.roundsRemaining = nbt.func_74762_e("RoundsRemaining");

        if (isInfinite)
        {
            score = ScoreTally.EMPTY;
        }
        else
        {
            score = new TrackedScoreTally();
            score.readFromNBT(nbt.func_150295_c("Score", 10));
        }
    }

    /**
     * Keys written here must match the ones the NBT constructor reads.
     */
    public NBTTagCompound writeToNBT(NBTTagCompound nbt)
    {
        nbt.func_74757_a("IsInfinite", isInfinite);
        nbt.func_74768_a("RoundsRemaining", roundsRemaining);

        if (!isInfinite)
        {
            nbt.func_74782_a("Score", score.writeToNBT());
        }

        return nbt;
    }

    public ScoreTally getScore()
    {
        return score;
    }

    public boolean isInfinite()
    {
        return isInfinite;
    }

    public int getRoundsRemaining()
    {
        return roundsRemaining;
    }

    /**
     * Infinite tournaments never use up rounds, so their count stays at the value they were
     * created with (1 through infinite()).
     */
    public void decrementRounds()
    {
        if (!isInfinite)
        {
            roundsRemaining--;
        }
    }

    /**
     * START sets 120, so the next update picks the map at once. CONTINUE sets 260, which leaves
     * 140 updates before selection, but only while rounds remain; otherwise the cooldown is left
     * as it is.
     */
    public void resetCooldown(State state)
    {
        if (state == State.START)
        {
            cooldown = 120;
        }
        else if (roundsRemaining > 0)
        {
            cooldown = 260;
        }
    }

    public int getCooldown()
    {
        return cooldown;
    }

    public FTMap getNextMap()
    {
        return nextMap;
    }

    public Gamemode getNextGamemode()
    {
        return nextGamemode;
    }

    public void setShutdownState(ShutdownState shutdownState)
    {
        this.shutdownState = shutdownState;
    }

    public void update(World world)
    {
        // The count is stored before any early return so that the next update compares against
        // this one.
        int count = world.field_73010_i.size();
        int prevCount = prevPlayerCount;
        prevPlayerCount = count;

        // With no players in the world the countdown does not move at all.
        if (count < 1)
        {
            return;
        }
        else if (isInfinite && session.getMatch() == null)
        {
            // With too few players the countdown is held at its restart value, and the current and
            // needed counts are announced once for each change in count.
            if (count < MIN_PLAYERS)
            {
                resetCooldown(State.CONTINUE);

                if (count != prevCount)
                {
                    IChatComponent curr = new ChatComponentText(String.valueOf(count));
                    IChatComponent min = new ChatComponentText(String.valueOf(MIN_PLAYERS));
                    curr.func_150256_b().func_150238_a(EnumChatFormatting.YELLOW);
                    min.func_150256_b().func_150238_a(EnumChatFormatting.YELLOW);

                    IChatComponent message = new ChatComponentTranslation("fisktag.ingame.tournament.waiting", curr, min);
                    message.func_150256_b().func_150238_a(EnumChatFormatting.GOLD);
                    message.func_150256_b().func_150227_a(true);
                    FTHelper.broadcastChatMessage(world, message);
                }
            }
            else if (prevCount < MIN_PLAYERS)
            {
                // Announced once, on the update where the count first reaches MIN_PLAYERS after
                // being below it.
                IChatComponent message = new ChatComponentTranslation("fisktag.ingame.tournament.starting");
                message.func_150256_b().func_150238_a(EnumChatFormatting.GOLD);
                message.func_150256_b().func_150227_a(true);
                FTHelper.broadcastChatMessage(world, message);
            }
        }

        // While a JOHNWICK pick is pending, nothing below runs. continueTournament left the
        // cooldown at 0, so the message goes out 80 updates later, when it reaches -80.
        if (nextWick != null)
        {
            // The cooldown keeps running below zero until the chosen player is told their role
            if (--cooldown == -80)
            {
                ScoreTeam team = ScoreTeam.get(nextWick);
                IChatComponent message = new ChatComponentTranslation("fisktag.ingame.gamemode.johnwick.info");

                if (team != null)
                {
                    message.func_150256_b().func_150238_a(team.formatting);
                }

                FTNetworkManager.wrapper.sendTo(new MessageOverlayMessage(0, message, 100), nextWick);
                FiskTagConfig.dispatchSound(nextWick, SoundTrigger.JOHN_WICK);
                nextWick = null;
            }

            return;
        }

        // Ran out, either at creation or after a round started. The countdown restarts at 120
        // unless the tournament is shutting down or a match is in progress; while a match runs,
        // this branch just waits.
        if (cooldown <= 0)
        {
            if (shutdownState != ShutdownState.SHUTTING_DOWN && session.getMatch() == null)
            {
                resetCooldown(State.START);
            }

            return;
        }

        // The next round is picked here so that clients get MessageRoundStart 120 updates ahead,
        // and the gamemode pick is given the current player count.
        if (cooldown == 120)
        {
            FTMapData data = FTMapData.get(world);
            nextGamemode = data.getRandomGamemode(world.field_73012_v, world.field_73010_i.size());
            nextMap = data.getRandomMap(nextGamemode, world.field_73012_v);
            data.func_76185_a();

            // Nothing could be chosen, so the cooldown jumps to 140. After the decrement below it
            // counts back down and reaches the 120 check again 20 updates later, which retries the
            // pick.
            if (nextMap == null || nextGamemode == null)
            {
                cooldown = 140;
            }
            else
            {
                FTNetworkManager.wrapper.sendToDimension(new MessageRoundStart(nextMap, nextGamemode), world.field_73011_w.field_76574_g);
            }
        }

        // Reaching exactly 0 starts the round, and the next update then sees cooldown <= 0 and
        // waits for the match.
        if (--cooldown == 0)
        {
            continueTournament(world);
        }
    }

    /**
     * Starts a round with the preselected map and gamemode, or random ones when none were chosen.
     * For team-based modes, players are split into teams first.
     */
    public void continueTournament(World world)
    {
        // Works on a copy so players can be removed while teams are dealt out without touching the
        // world's list.
        List<EntityPlayer> list = new ArrayList<>(world.field_73010_i);
        FTMapData data = FTMapData.get(world);

        Gamemode gamemode = nextGamemode;
        FTMap map = nextMap;

        if (gamemode == null)
        {
            gamemode = data.getRandomGamemode(world.field_73012_v, list.size());
        }

        if (map == null)
        {
            map = data.getRandomMap(gamemode, world.field_73012_v);
        }

        if (gamemode.isTeamBased())
        {
            // The first team is random, so neither colour always gets the extra player or the
            // majority.
            ScoreTeam team = world.field_73012_v.nextBoolean() ? ScoreTeam.RED : ScoreTeam.BLUE;

            // One random player goes alone to the opposite team and everyone else joins the first;
            // for example, 5 players give 4 against 1.
            if (gamemode == Gamemode.JOHNWICK)
            {
                EntityPlayer wick = list.remove(world.field_73012_v.nextInt(list.size()));

                list.forEach(team::join);
                team.swap().join(wick);

                if (wick instanceof EntityPlayerMP)
                {
                    nextWick = (EntityPlayerMP) wick;
                }
            }
            else
            {
                // Random players are dealt out alternately, so team sizes differ by at most one: 5
                // players give 3 on the first team and 2 on the other.
                while (!list.isEmpty())
                {
                    team.join(list.remove(world.field_73012_v.nextInt(list.size())));
                    team = team.swap();
                }
            }
        }

        // Length is 20 times the configured seconds (or ROUND_DURATION_S without config) times the
        // map's getRoundLength value, rounded up. For example, 300 with 1.5 gives 9000.
        int time = MathHelper.func_76123_f(20 * data.config().map(t -> t.roundLength).orElse(FiskTag.ROUND_DURATION_S) * map.getRoundLength());
        session.startGame(world, map, gamemode, time);
    }

    /**
     * Broadcasts every player's score for bounded tournaments; infinite ones keep no score and
     * print nothing.
     */
    public void printScore(World world)
    {
        if (isInfinite)
        {
            return;
        }

        List<EntityPlayer> list = new ArrayList<>(world.field_73010_i);
        // Sorted by the reversed score comparator. The loop below walks the list backwards, so the
        // entry at index 0, labelled #1, is broadcast last.
        list.sort(score.comparator().reversed());
        int maxLength = 0;

        // Widest score in characters, used so that every line pads its points to the same width.
        for (EntityPlayer player : list)
        {
            maxLength = Math.max(String.valueOf(score.get(player)).length(), maxLength);
        }

        for (int i = list.size() - 1; i >= 0; i--)
        {
            EntityPlayer player = list.get(i);
            String p = String.valueOf(score.get(player));
            String s = "";

            // Pads with underscores up to that width: if the widest score is 120, a score of 7
            // gets two.
            for (int j = 0; j < maxLength - p.length(); j++)
            {
                s = s + "_";
            }

            IChatComponent points = new ChatComponentText(p);
            IChatComponent line = new ChatComponentText(s);
            IChatComponent name = new ChatComponentText(player.func_70005_c_());
            IChatComponent c = new ChatComponentTranslation("#%s - %s%s - %s", i + 1, line, points, name);
            points.func_150256_b().func_150238_a(EnumChatFormatting.YELLOW);
            line.func_150256_b().func_150238_a(EnumChatFormatting.DARK_GRAY);
            name.func_150256_b().func_150238_a(EnumChatFormatting.GREEN);
            // Index 0 gets GOLD and the extra style flag, index 1 gets GRAY, and all the others
            // get DARK_GREEN.
            c.func_150256_b().func_150238_a(i == 0 ? EnumChatFormatting.GOLD
                    : i == 1 ? EnumChatFormatting.GRAY
                    : EnumChatFormatting.DARK_GREEN).func_150227_a(i == 0);
            FTHelper.broadcastChatMessage(world, c);
        }
    }

    /**
     * Selects which countdown length resetCooldown applies.
     */
    public enum State
    {
        START, CONTINUE
    }

    public enum ShutdownState
    {
        UNKNOWN, SHUTTING_DOWN, SHUTDOWN_COMPLETE
    }

    /**
     * A bounded tournament keeps a tracked score, while infinite() keeps none and starts with one
     * round remaining that never goes down.
     */
    public static Info bounded(int rounds)
    {
        return new Info(false, rounds);
    }

    public static Info infinite()
    {
        return new Info(true, 1);
    }

    public static class Info
    {
        public final boolean isInfinite;
        public final int maxRounds;

        private Info(boolean isInfinite, int maxRounds)
        {
            this.isInfinite = isInfinite;
            this.maxRounds = maxRounds;
        }

        public Tournament create(FiskTagSession session)
        {
            return new Tournament(session, isInfinite ? ScoreTally.EMPTY : new TrackedScoreTally(), isInfinite, maxRounds);
        }
    }
}
