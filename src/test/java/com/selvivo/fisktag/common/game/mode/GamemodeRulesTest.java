package com.selvivo.fisktag.common.game.mode;

import static com.selvivo.fisktag.FTTestStart.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.FTPlayerData.FTDamageType;
import com.selvivo.fisktag.FTPlayerData.PlayerState;
import com.selvivo.fisktag.FTTestStart;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.match.ServerFiskTagMatch;
import com.selvivo.fisktag.common.game.setup.FTScoreObjective;
import com.selvivo.fisktag.common.game.setup.ScoreEvent;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.network.MessageLoadoutOverride;
import com.selvivo.fisktag.common.network.MessageShuffleAlert;
import com.selvivo.fisktag.util.FTHelper;

import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules of each gamemode of Gamemode.REGISTRY, in matches started with /fisktag start on the
 * example map of fisktag:default (a red, a blue and a neutral spawn; a neutral, a red and a blue
 * objective), with kills through the game's own damage.
 */
public class GamemodeRulesTest
{
    @ClassRule
    public static final FTTestStart START = new FTTestStart();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MinecraftServer server;
    private WorldServer world;
    private EntityPlayerMP alex, steve, sam;

    @Before
    public void startServer() throws Exception
    {
        world = FTTestStart.matchWorld(tmp);
        server = MinecraftServer.func_71276_C();
        alex = login("Alex");
        steve = login("Steve");
        sam = login("Sam");
    }

    private String command(String line)
    {
        // Runs the command as the server and returns the translation key of the last message the
        // server received.
        server.func_71187_D().func_71556_a(server, line);
        return ((ChatComponentTranslation) server.chatMessages.get(server.chatMessages.size() - 1)).func_150268_i();
    }

    private EntityPlayerMP login(String name)
    {
        EntityPlayerMP player = FTTestStart.player(world, name, 0, 64, 0);
        // On the server's player list, so commands and broadcasts reach the player.
        server.func_71203_ab().field_72404_b.add(player);
        return player;
    }

    /** Alex on red, Steve and Sam on blue, and the match loaded. */
    private ServerFiskTagMatch start(String gamemode, int seconds)
    {
        ScoreTeam.RED.join(alex);
        ScoreTeam.BLUE.join(steve);
        ScoreTeam.BLUE.join(sam);
        command("fisktag start fisktag:default example " + seconds + " " + gamemode);
        // The load, then the game's health from the suit.
        tick(2);
        return (ServerFiskTagMatch) session().getMatch();
    }

    private FiskTagSession session()
    {
        return FiskTagSession.get(world).get();
    }

    /** Takes all the victim's health, as a hit through FTHelper.damageEntity would. */
    private static void kill(EntityPlayerMP victim, EntityPlayerMP attacker, FTDamageType type)
    {
        // 100 is more than any player's health here, so the hit always kills.
        FTPlayerData.getData(victim).damage(attacker, type, null, 100);
    }

    /** The team named by the last "fisktag.ingame.win" message the player read. */
    private static String winner(EntityPlayerMP player)
    {
        List<IChatComponent> chat = player.chatMessages;
        // No bound: with no win message in the chat, get fails with an index out of range.
        for (int i = chat.size() - 1; ; i--)
        {
            ChatComponentTranslation c = (ChatComponentTranslation) chat.get(i);
            if (c.func_150268_i().equals("fisktag.ingame.win"))
            {
                // The win message's first argument is a translation holding the team's key.
                return ((ChatComponentTranslation) c.func_150271_j()[0]).func_150268_i();
            }
        }
    }

    private static long sent(EntityPlayerMP player, Class<?> type)
    {
        // Counts the queued packets for this player whose decoded message is of the given type.
        return SimpleNetworkWrapper.PENDING.stream().filter(d -> d.player == player && type.isInstance(d.decode())).count();
    }

    @Test
    public void startRequirements()
    {
        // A solo mode needs two players in the world and starts everyone at the neutral spawn;
        // a respawn takes a player out of his team.
        server.func_71203_ab().field_72404_b.remove(sam);
        world.field_73010_i.remove(sam);
        world.field_73010_i.remove(steve);
        assertEquals("commands.fisktag.start.failure.notEnoughPlayers", command("fisktag start fisktag:default example 30 freeforall"));
        // Steve back in the world makes the two players a solo mode needs.
        world.field_73010_i.add(steve);
        ScoreTeam.RED.join(alex);
        command("fisktag start fisktag:default example 30 freeforall");
        tick(1);
        session().respawn(alex, FiskTagMatch.MatchState.UNKNOWN);
        assertEquals(null, ScoreTeam.get(alex));
        // The example map's neutral spawn centre is x 100.5, z 97.5.
        assertEquals(100.5 + " " + 97.5, alex.field_70165_t + " " + alex.field_70161_v);
        assertEquals(PlayerState.PLAYING, FTPlayerData.getData(steve).getState());

        // A tournament rolls only the modes whose minimum player count is met.
        FTMapData data = FTMapData.get(world);
        Random rand = new Random(1);
        // 500 rolls per player count make it all but certain every allowed mode turns up; the
        // fixed seed keeps the run repeatable.
        for (int players = 2; players <= 4; players++)
        {
            Set<Gamemode> rolled = new HashSet<>();
            for (int i = 0; i < 500; i++)
            {
                rolled.add(data.getRandomGamemode(rand, players));
            }
            for (Gamemode mode : Gamemode.REGISTRY.values())
            {
                assertEquals(mode.name + " with " + players, mode.getMinPlayerCount() <= players, rolled.contains(mode));
            }
        }
    }

    @Test
    public void respawnRules()
    {
        // Steve, killed by Alex, comes back: deathmatch keeps him playing for blue, elimination
        // makes him spectate, teamswap moves him to red.
        Object[][] cases = { { "deathmatch", PlayerState.PLAYING, ScoreTeam.BLUE }, { "elimination", PlayerState.SPECTATING, null }, { "teamswap", PlayerState.PLAYING, ScoreTeam.RED } };

        for (Object[] c : cases)
        {
            start((String) c[0], 60);
            kill(steve, alex, FTDamageType.GENERIC);
            session().respawn(steve, FiskTagMatch.MatchState.UNKNOWN);
            assertEquals(c[0] + "", c[1], FTPlayerData.getData(steve).getState());
            assertEquals(c[0] + "", c[2], ScoreTeam.get(steve));
            // Each case stops its match so the next one starts from a fresh session.
            command("fisktag stop");
            tick(1);
        }
    }

    @Test
    public void resurgenceFreesThoseEliminatedWhenTheirEliminatorDies()
    {
        start("resurgence", 60);
        kill(steve, alex, FTDamageType.GENERIC);
        session().respawn(steve, FiskTagMatch.MatchState.UNKNOWN);
        assertEquals(PlayerState.SPECTATING, FTPlayerData.getData(steve).getState());

        // Sam kills Alex, who eliminated Steve, which returns Steve to play for blue.
        kill(alex, sam, FTDamageType.GENERIC);
        assertEquals(PlayerState.PLAYING, FTPlayerData.getData(steve).getState());
        assertEquals(ScoreTeam.BLUE, ScoreTeam.get(steve));
    }

    @Test
    public void winConditions()
    {
        // John Wick: a team's ten lives are spent by its deaths.
        start("johnwick", 60);
        // 6 + 4 spends blue's ten lives; the end comes on the next tick.
        FTScoreObjective.DEATHS.set(steve, 6);
        FTScoreObjective.DEATHS.set(sam, 4);
        tick(1);
        assertFalse(FTHelper.isGameInProgress(world));
        assertEquals(ScoreTeam.RED.getUnlocalizedName(), winner(alex));
        tick(1);

        // King of the hill: a hill on the neutral objective only, and more than 3600 ticks of
        // control time.
        ServerFiskTagMatch match = start("kingofthehill", 600);
        assertEquals(1, match.controlPoints.size());
        // 3601 calls, since the win needs more than 3600 ticks of control.
        for (int i = 0; i <= 3600; i++)
        {
            match.updateCaptureTime(ScoreTeam.BLUE);
        }
        tick(1);
        assertFalse(FTHelper.isGameInProgress(world));
        assertEquals(ScoreTeam.BLUE.getUnlocalizedName(), winner(steve));
    }

    @Test
    public void pointsWinOnTheTeamsMatchPointsAndTiesOnKills()
    {
        // Alex's kill gives red 100 points; blue's two kills, with no points, don't outweigh it.
        start("points", 60);
        kill(steve, alex, FTDamageType.GENERIC);
        // Kills set straight on the scoreboard give blue no points.
        FTScoreObjective.KILLS.set(sam, 2);
        command("fisktag stop");
        assertEquals(ScoreTeam.RED.getUnlocalizedName(), winner(alex));
        tick(1);

        // Equal points: the team with more kills wins.
        start("points", 60);
        // With no points on either side, Sam's one kill breaks the tie; every player reads the win
        // message, Alex included.
        FTScoreObjective.KILLS.set(sam, 1);
        command("fisktag stop");
        assertEquals(ScoreTeam.BLUE.getUnlocalizedName(), winner(alex));
    }

    @Test
    public void shuffleRotatesPositionsEvery600Ticks()
    {
        start("shuffle", 40);
        // No alert after 130 ticks, one by 150; 60 more ticks carry the match past the swap
        // itself.
        tick(130);
        assertEquals(0, sent(alex, MessageShuffleAlert.class));
        tick(20);
        assertEquals(1, sent(alex, MessageShuffleAlert.class));
        double[] before = { alex.field_70165_t, steve.field_70165_t, sam.field_70165_t };
        tick(60);
        double[] after = { alex.field_70165_t, steve.field_70165_t, sam.field_70165_t };
        // Alex alone stood on the red spawn; each player took another's place.
        assertNotEquals(before[0], after[0], 0);
        // The players only traded places, so the sum of their x positions is unchanged.
        assertEquals(before[0] + before[1] + before[2], after[0] + after[1] + after[2], 0);
    }

    @Test
    public void luckOfTheDrawRerollsTheKillersLoadout()
    {
        start("luckofthedraw", 60);
        long seed = FTPlayerData.getData(alex).randomSeed;
        long overrides = sent(alex, MessageLoadoutOverride.class);
        // A set seed and overrides already sent show the loadout was rolled at the start; a kill
        // rerolls it and sends exactly one more.
        assertNotEquals(0L, seed);
        assertTrue(overrides > 0);

        kill(steve, alex, FTDamageType.GENERIC);
        assertNotEquals(seed, FTPlayerData.getData(alex).randomSeed);
        assertEquals(overrides + 1, sent(alex, MessageLoadoutOverride.class));
    }

    @Test
    public void freeForAllWinnerScoresASoloVictory()
    {
        // Sam out of the world leaves two players for free for all.
        world.field_73010_i.remove(sam);
        command("fisktag start fisktag:default example 60 freeforall");
        tick(1);
        FiskTagMatch match = session().getMatch();
        kill(steve, alex, FTDamageType.GENERIC);
        tick(1);
        command("fisktag stop");
        assertTrue(alex.chatMessages.stream().anyMatch(c -> ((ChatComponentTranslation) c).func_150268_i().equals("fisktag.ingame.win.player")));
        // One kill plus the solo victory, nothing else.
        assertEquals(ScoreEvent.KILL.amount + ScoreEvent.VICTORY_SOLO.amount, match.getScore().get(alex));
    }

    /** The match points a kill gives its attacker (the victim healed first). */
    private int killScore(EntityPlayerMP victim, EntityPlayerMP attacker, FTDamageType type)
    {
        FiskTagMatch match = session().getMatch();
        int before = match.getScore().get(attacker);
        // Healed first so every kill starts from full health and counts as exactly one kill.
        FTPlayerData.getData(victim).heal();
        kill(victim, attacker, type);
        return match.getScore().get(attacker) - before;
    }

    @Test
    public void killScoring()
    {
        // Each mode's events: a kill, a melee kill (both events), and a teammate's kill, which
        // also takes a kill off the killer.
        Object[][] cases = { { "deathmatch", ScoreEvent.KILL, ScoreEvent.MELEE, ScoreEvent.FRIENDLY_FIRE },
                { "elimination", ScoreEvent.ELIMINATION, ScoreEvent.MELEE_ELIM, ScoreEvent.FRIENDLY_FIRE_ELIM } };

        for (Object[] c : cases)
        {
            start((String) c[0], 60);
            int kill = ((ScoreEvent) c[1]).amount;
            assertEquals(c[0] + "", kill, killScore(steve, alex, FTDamageType.GENERIC));
            assertEquals(c[0] + "", kill + ((ScoreEvent) c[2]).amount, killScore(steve, alex, FTDamageType.MELEE));
            // Steve kills his teammate Sam; the friendly fire amount is his whole gain and his
            // kills drop to -1.
            assertEquals(c[0] + "", ((ScoreEvent) c[3]).amount, killScore(sam, steve, FTDamageType.GENERIC));
            assertEquals(-1, FTScoreObjective.KILLS.getScore(steve).func_96652_c());
            command("fisktag stop");
            tick(1);
        }

        // Bounty hunt: only the hunter's target is worth points.
        start("bountyhunt", 60);
        String target = FTPlayerData.getData(alex).bountyTarget;
        // Alex is red, so his target is one of the two blue players.
        assertTrue("Steve".equals(target) || "Sam".equals(target));
        EntityPlayerMP bounty = target.equals("Steve") ? steve : sam;
        // The player who isn't the target is killed first, for the smaller amount.
        assertEquals(ScoreEvent.KILL_NONBOUNTY.amount, killScore(bounty == steve ? sam : steve, alex, FTDamageType.GENERIC));
        assertEquals(ScoreEvent.KILL_BOUNTY.amount, killScore(bounty, alex, FTDamageType.GENERIC));
    }

    @Test
    public void standingOnThePointsCapturesThemAndWinsController()
    {
        // The example map's objectives in the order of the schematic: red at 97 65 100, neutral
        // at 100 and blue at 103.
        ServerFiskTagMatch match = start("controller", 600);
        assertEquals(3, match.controlPoints.size());
        int[] xs = { 97, 100, 103 };

        for (int i = 0; i < 3; i++)
        {
            if (i == 1)
            {
                // A kill on a point scores for defending it when the killer's team holds it.
                steve.func_70107_b(97.5, 65, 100.5);
                tick(1);
                assertEquals(ScoreEvent.KILL.amount + ScoreEvent.DEFENSIVE.amount, killScore(steve, alex, FTDamageType.GENERIC));
                // Back to the origin, away from the points.
                steve.func_70107_b(0, 64, 0);
            }
            alex.func_70107_b(xs[i] + 0.5, 65, 100.5);
            int score = match.getScore().get(alex);
            // The capture completes after 200 ticks of standing: not at 199, done by 201.
            tick(199);
            assertEquals(null, match.controlPoints.get(i).getState().getCaptureTeam());
            tick(2);
            assertEquals(ScoreTeam.RED, match.controlPoints.get(i).getState().getCaptureTeam());
            // One capture event per point, with no other score in between.
            assertEquals(ScoreEvent.CAPTURE.amount, match.getScore().get(alex) - score);
        }

        // Holding all three ends it with red the winner.
        tick(1);
        assertFalse(FTHelper.isGameInProgress(world));
        assertEquals(ScoreTeam.RED.getUnlocalizedName(), winner(alex));
    }
}
