/*
 * Drives /fisktag start, join, stop and tournament through the server's command handler while the
 * players' state is checked. FTTestStart, as a class rule, prepares the shared start, and for each
 * test gives the match world and its server. Players are created with FTTestStart.player and added
 * to the server's player list, and some are put on teams before a match. Time moves only through
 * tick(n), so each test traces one match or tournament through its timed phases. It checks
 * positions, items, sent packets, health, scores and chat keys.
 */
package com.selvivo.fisktag.common.command;

import static com.selvivo.fisktag.FTTestStart.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.FTTestStart;
import com.selvivo.fisktag.FiskTag;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.fisktag.common.game.setup.FTScoreObjective;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.match.Tournament;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.item.ItemFTWeapon;
import com.selvivo.fisktag.common.network.MessageDeathMessage;
import com.selvivo.fisktag.common.network.MessageRoundStart;
import com.selvivo.fisktag.common.network.MessageScoreEvent;
import com.selvivo.fisktag.common.network.MessageSyncMatchInfo;
import com.selvivo.heroes.FiskHeroesCore;
import com.selvivo.heroes.common.hero.ItemHeroArmor;

import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;

import java.io.File;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * /fisktag start, join and stop typed at the stand-in server's console, with FiskTag's own
 * configuration fisktag:default and its example map imported, and players logged in.
 */
public class CommandFiskTagMatchTest
{
    /**
     * The rule is static, so the shared start is done once for the class, while the world is made
     * per test in the temporary folder.
     */
    @ClassRule
    public static final FTTestStart START = new FTTestStart();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MinecraftServer server;
    private WorldServer world;

    @Before
    public void startServer() throws Exception
    {
        world = FTTestStart.matchWorld(tmp);
        // The server is fetched after matchWorld, so the instance it returns is the one that world
        // belongs to.
        server = MinecraftServer.func_71276_C();
    }

    private IChatComponent run(ICommandSender sender, String line)
    {
        server.func_71187_D().func_71556_a(sender, line);
        List<IChatComponent> chat = sender == server ? server.chatMessages : ((EntityPlayerMP) sender).chatMessages;
        return chat.get(chat.size() - 1);
    }

    private String answer(String line)
    {
        // Unlike the maps test, no usage unwrapping is done here, and the answer must be a
        // translated message.
        return ((ChatComponentTranslation) run(server, line)).func_150268_i();
    }

    private EntityPlayerMP login(String name)
    {
        // Every player starts at 0 64 0, so spawn teleports show up as moved coordinates.
        EntityPlayerMP player = FTTestStart.player(world, name, 0, 64, 0);
        // Added to the player list only; no operator status is given, as these players never send
        // commands.
        server.func_71203_ab().field_72404_b.add(player);
        return player;
    }

    private static String key(IChatComponent c)
    {
        return ((ChatComponentTranslation) c).func_150268_i();
    }

    private static void assertAt(double x, double y, double z, EntityPlayerMP player)
    {
        assertEquals(x + " " + y + " " + z, player.field_70165_t + " " + player.field_70163_u + " " + player.field_70161_v);
    }

    @Test
    public void startPutsTeamsAtTheirSpawnsAndTheTimeEndsIt()
    {
        EntityPlayerMP alex = login("Alex");
        EntityPlayerMP steve = login("Steve");
        // As an operator's "scoreboard teams join" does.
        ScoreTeam.RED.join(alex);
        ScoreTeam.BLUE.join(steve);
        // Time 18000 is set first so the start can be seen to reset it.
        world.func_72877_b(18000);

        // The arguments are configuration, map and length; the length 1 is what makes the game end
        // after the 20 ticks below.
        run(server, "fisktag start fisktag:default example 1");
        assertTrue(FTHelper.isGameInProgress(world));
        // 6000 is the "time" field of ExampleMap.JSON, set as soon as the game starts.
        assertEquals(6000, world.func_72820_D());
        tick(1);
        // The map is loaded centred on 100 64 100; each team at its own spawn, suited and armed.
        assertEquals(Blocks.field_150325_L, world.func_147439_a(96, 64, 96));
        // The map is centred on 100 64 100, so red's spawn at schematic 1 1 1 is block 97 65 97,
        // and a player stands at its centre, 97.5 65.0 97.5; blue's 7 1 7 gives 103.5.
        assertAt(97.5, 65.0, 97.5, alex);
        assertAt(103.5, 65.0, 103.5, steve);
        // Slot 0 is checked for the weapon and slot 4 for the suit.
        assertTrue(alex.func_71124_b(0).func_77973_b() instanceof ItemFTWeapon);
        assertTrue(steve.func_71124_b(4).func_77973_b() instanceof ItemHeroArmor);
        assertTrue(SimpleNetworkWrapper.PENDING.stream().anyMatch(d -> d.player == alex && d.decode() instanceof MessageSyncMatchInfo));

        // 20 ticks of countdown end it: a draw, everyone back in the lobby, the map cleared.
        tick(20);
        assertFalse(FTHelper.isGameInProgress(world));
        assertEquals("fisktag.ingame.win.draw", key(alex.chatMessages.get(alex.chatMessages.size() - 1)));
        // At the end the suit is taken off, so slot 4 is empty.
        assertNull(alex.func_71124_b(4));
        ChunkCoordinates lobby = world.func_72861_E();
        // The lobby is the world's spawn point, and players are set at the centre of its block.
        assertAt(lobby.field_71574_a + 0.5, lobby.field_71572_b, lobby.field_71573_c + 0.5, alex);
        // Clearing the map takes one more tick after the game ends.
        tick(1);
        assertEquals(Blocks.field_150350_a, world.func_147439_a(96, 64, 96));
    }

    @Test
    public void aKillThroughDamageScoresAndStopAwardsExperience()
    {
        EntityPlayerMP alex = login("Alex");
        EntityPlayerMP steve = login("Steve");
        ScoreTeam.RED.join(alex);
        ScoreTeam.BLUE.join(steve);
        // A length of 60 keeps the game running through the 92 ticks this test waits.
        run(server, "fisktag start fisktag:default example 60");
        tick(1);

        // Spawn protection holds for 80 ticks; then each hit (past the engine's hurt timer) takes
        // a point of the game's health, and the second kills.
        int health = FTPlayerData.getData(steve).getHealth();
        steve.func_70097_a(new EntityDamageSource("arrow", alex), 5F);
        // The hit inside spawn protection leaves health unchanged.
        assertEquals(health, FTPlayerData.getData(steve).getHealth());
        tick(80);
        steve.func_70097_a(new EntityDamageSource("arrow", alex), 5F);
        // After one hit past protection, health is 1.
        assertEquals(1, FTPlayerData.getData(steve).getHealth());
        // The 11 ticks let the engine's hurt timer run out, so the second hit counts.
        tick(11);
        steve.func_70097_a(new EntityDamageSource("arrow", alex), 5F);
        // The killer is sent both the score event and the death message at once, but the
        // scoreboard values only appear after the next tick.
        assertTrue(SimpleNetworkWrapper.PENDING.stream().anyMatch(d -> d.player == alex && d.decode() instanceof MessageScoreEvent));
        assertTrue(SimpleNetworkWrapper.PENDING.stream().anyMatch(d -> d.player == alex && d.decode() instanceof MessageDeathMessage));
        tick(1);
        assertEquals(1, FTScoreObjective.KILLS.getScore(alex).func_96652_c());
        assertEquals(1, FTScoreObjective.DEATHS.getScore(steve).func_96652_c());

        // Red wins on kills; both get experience, kept in the XP objective.
        run(server, "fisktag stop");
        assertFalse(FTHelper.isGameInProgress(world));
        assertTrue(alex.chatMessages.stream().anyMatch(c -> key(c).equals("fisktag.ingame.win")));
        // The XP objective's score is checked against the total in the player's data, so both must
        // be updated together when the game stops.
        assertTrue(FTScoreObjective.XP.getScore(alex).func_96652_c() > 0);
        assertEquals(FTScoreObjective.XP.getScore(alex).func_96652_c(), FTPlayerData.getData(alex).getExperience().getTotal());
    }

    @Test
    public void joinAndTheStartErrorPaths()
    {
        EntityPlayerMP alex = login("Alex");
        EntityPlayerMP steve = login("Steve");
        EntityPlayerMP sam = login("Sam");

        // Join outside a running game fails.
        assertEquals("commands.fisktag.join.failure", answer("fisktag join Sam"));
        // Stop with no game running fails.
        assertEquals("commands.fisktag.stop.failure", answer("fisktag stop"));
        // The start checks run in order: configuration, map, gamemode name (the optional fourth
        // argument), then team members.
        assertEquals("commands.fisktag.start.failure.unknownConfig", answer("fisktag start nowhere example 30"));
        assertEquals("commands.fisktag.start.failure.unknownMap", answer("fisktag start fisktag:default nowhere 30"));
        assertEquals("commands.fisktag.start.failure.unknownGameType", answer("fisktag start fisktag:default example 30 nomode"));
        // On a dedicated server each team needs a member.
        assertEquals("commands.fisktag.start.failure.notEnoughPlayers", answer("fisktag start fisktag:default example 30"));

        ScoreTeam.RED.join(alex);
        ScoreTeam.BLUE.join(steve);
        run(server, "fisktag start fisktag:default example 30");
        assertEquals("commands.fisktag.start.failure.alreadyStarted", answer("fisktag start fisktag:default example 30"));
        tick(1);

        // An unknown team name fails before anyone is moved.
        assertEquals("commands.fisktag.join.failure.unknownTeam", answer("fisktag join Sam green"));

        // A joiner goes to the given team, at its spawn; the message names the sender, who added
        // the joiner.
        assertEquals("commands.fisktag.join.success", answer("fisktag join Sam blue"));
        // Argument 0 of the join reply is the sender's name, "Server" for the console.
        assertEquals("Server", ((ChatComponentTranslation) server.chatMessages.get(server.chatMessages.size() - 1)).func_150271_j()[0]);
        assertEquals(ScoreTeam.BLUE, ScoreTeam.get(sam));
        // Sam is placed at blue's spawn, the same 103.5 65.0 103.5 as Steve's.
        assertAt(103.5, 65.0, 103.5, sam);

        // The teams allow no friendly fire, so a teammate's hit does nothing (past protection).
        tick(80);
        int health = FTPlayerData.getData(steve).getHealth();
        steve.func_70097_a(new EntityDamageSource("arrow", sam), 5F);
        // The teammate's hit after protection leaves health unchanged, while the enemy's hit 11
        // ticks later takes one point.
        assertEquals(health, FTPlayerData.getData(steve).getHealth());
        tick(11);
        steve.func_70097_a(new EntityDamageSource("arrow", alex), 5F);
        assertEquals(health - 1, FTPlayerData.getData(steve).getHealth());
    }

    @Test
    public void tournamentPlaysItsRoundsAndPrintsTheRanking()
    {
        EntityPlayerMP alex = login("Alex");
        EntityPlayerMP steve = login("Steve");
        // Two rounds with two players online, both still without a team.
        assertEquals("commands.fisktag.tournament.start.success", answer("fisktag tournament start fisktag:default 2"));
        Tournament tournament = FiskTagSession.get(world).get().getTournament();

        // The map and a gamemode fit for two are rolled and announced 120 ticks before the round.
        tick(1);
        // One tick after the start, players are sent the round announcement with the rolled map
        // and gamemode.
        assertTrue(SimpleNetworkWrapper.PENDING.stream().anyMatch(d -> d.player == alex && d.decode() instanceof MessageRoundStart));
        Gamemode gamemode = tournament.getNextGamemode();
        assertTrue(gamemode.getMinPlayerCount() <= 2);
        // A configuration's maps are stored under their global id, repository:path, not under a
        // short name.
        assertEquals(FTMapData.get(world).maps.get("fisktag/maps:example.zip"), tournament.getNextMap());
        // At 116 ticks after the start the game has not begun; by 126 it has, which fits the
        // 120-tick announcement after the first tick.
        tick(115);
        assertFalse(FTHelper.isGameInProgress(world));
        tick(10);
        assertEquals(gamemode, FiskTagSession.get(world).get().getMatch().getGamemode());
        // Rounds remaining counts down when a round begins, so 1 is left during the first of two.
        assertEquals(1, tournament.getRoundsRemaining());
        // Team modes put the two on opposite teams.
        assertTrue(!gamemode.isTeamBased() || ScoreTeam.get(alex) == ScoreTeam.get(steve).swap());

        // The next round follows 260 ticks after the map is cleared.
        run(server, "fisktag stop");
        // 255 ticks after the stop there is still no game, and by 385 the last round has begun
        // with 0 rounds left.
        tick(255);
        assertFalse(FTHelper.isGameInProgress(world));
        tick(130);
        assertTrue(FTHelper.isGameInProgress(world));
        assertEquals(0, tournament.getRoundsRemaining());

        // Alex's kill puts him first; the last round's end prints the ranking, first place last.
        FTPlayerData.getData(steve).damage(alex, FTPlayerData.FTDamageType.GENERIC, null, 100);
        run(server, "fisktag stop");
        assertFalse(FTHelper.isTournamentInProgress(world));
        ChatComponentTranslation first = (ChatComponentTranslation) alex.chatMessages.get(alex.chatMessages.size() - 1);
        // Each ranking line is a raw format string: argument 0 is the place and argument 3 the
        // player's name; first place is printed last, so it is the final message.
        assertEquals("#%s - %s%s - %s", first.func_150268_i());
        assertEquals(1, first.func_150271_j()[0]);
        assertEquals("Alex", ((ChatComponentText) first.func_150271_j()[3]).func_150265_g());
    }

    @Test
    public void tournamentStopInItsLastRoundEndsIt()
    {
        login("Alex");
        login("Steve");
        assertEquals("commands.fisktag.tournament.start.success", answer("fisktag tournament start fisktag:default 1"));
        // 126 ticks is the same wait that saw the first round begin in the test above.
        tick(126);
        assertTrue(FTHelper.isGameInProgress(world));
        // Ran without an error, though stopping the last round's game ends the tournament itself.
        assertEquals(1, server.func_71187_D().func_71556_a(server, "fisktag tournament stop"));
        assertFalse(FTHelper.isTournamentInProgress(world));
    }

    @Test
    public void tournamentErrorPaths()
    {
        EntityPlayerMP alex = login("Alex");

        assertEquals("commands.fisktag.tournament.stop.failure", answer("fisktag tournament stop"));
        assertEquals("commands.fisktag.tournament.start.failure.unknownConfig", answer("fisktag tournament start nowhere 2"));
        // On a dedicated server a bounded tournament needs two players; an infinite one waits.
        assertEquals("commands.fisktag.tournament.start.failure.notEnoughPlayers", answer("fisktag tournament start fisktag:default 2"));
        assertEquals("commands.fisktag.tournament.start.infinite.success", answer("fisktag tournament start fisktag:default infinite"));
        assertEquals("commands.fisktag.tournament.start.failure.alreadyStarted", answer("fisktag tournament start fisktag:default infinite"));
        // A single match cannot be started while a tournament is running.
        assertEquals("commands.fisktag.start.failure.alreadyStarted.tournament", answer("fisktag start fisktag:default example 30"));
        tick(1);
        // After a tick, the waiting infinite tournament tells the lone player it is waiting.
        assertEquals("fisktag.ingame.tournament.waiting", key(alex.chatMessages.get(alex.chatMessages.size() - 1)));
        run(server, "fisktag tournament stop");
        assertFalse(FTHelper.isTournamentInProgress(world));

        // Removing the configuration's map from the stored maps makes the tournament refuse it as
        // not imported.
        FTMapData.get(world).maps.remove("fisktag/maps:example.zip");
        assertEquals("commands.fisktag.tournament.start.failure.notImported", answer("fisktag tournament start fisktag:default 2"));
    }

    @Test
    public void aMapWithoutTeamSpawnsIsRefused() throws Exception
    {
        EntityPlayerMP alex = login("Alex");
        EntityPlayerMP steve = login("Steve");
        ScoreTeam.RED.join(alex);
        ScoreTeam.BLUE.join(steve);
        // The example map with its red and blue spawn markers made neutral.
        NBTTagCompound schematic = ExampleMap.schematic();
        byte[] data = schematic.func_74770_j("Data");
        // Metadata 0 is what the neutral spawn at 4 1 uses, so zeroing the red and blue markers'
        // data leaves only neutral spawns.
        data[ExampleMap.index(1, 1, 1)] = 0;
        data[ExampleMap.index(7, 1, 7)] = 0;
        ExampleMap.write(new File(FiskHeroesCore.getSaveDir(), "fisktag/neutral.zip"), true, schematic);
        answer("fisktag maps import neutral");
        // Stored as the configuration's example map.
        FTMapData.get(world).maps.put("fisktag/maps:example.zip", FTMapData.get(world).maps.get("neutral"));

        assertEquals("commands.fisktag.start.failure.notEnoughSpawns", answer("fisktag start fisktag:default example 30"));
        // Both the single match and the tournament check team spawns before starting.
        assertEquals("commands.fisktag.tournament.start.failure.notEnoughSpawns", answer("fisktag tournament start fisktag:default 2"));
    }
}
