/*
 * Runs a capture-the-flag style tag match on the server: it builds the arena, ticks the match,
 * decides winners and tears the arena down. A match is created either by the static start, which
 * loads the map schematic and marks the match started only once that load's callback has run, or
 * by readFromNBT, which rebuilds a saved match already marked started. Once started, update is
 * called repeatedly to count down time, tick eliminations, control points and shields, push score
 * syncs to the dimension and ask the gamemode whether to stop. stop then announces a team or solo
 * winner, respawns everyone for the end state and clears the schematic. Control times and the
 * shield id counter live here and are saved alongside the match.
 */
package com.selvivo.fisktag.common.game.match;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.game.ControlPoint;
import com.selvivo.fisktag.common.game.EliminationMap;
import com.selvivo.fisktag.common.game.FTMap;
import com.selvivo.fisktag.common.game.ShieldBarrier;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.game.setup.FTScoreObjective;
import com.selvivo.fisktag.common.game.setup.ScoreEvent;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.game.setup.WinCondition;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageFTScoreboard;
import com.selvivo.fisktag.common.network.MessageFTSession;
import com.selvivo.fisktag.common.network.MessageOverlayMessage;
import com.selvivo.fisktag.common.network.MessageReloadChunks;
import com.selvivo.fisktag.common.network.MessageSyncBiomes;
import com.selvivo.fisktag.common.network.MessageSyncMatchInfo;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.schematic.Schematic;
import com.selvivo.fisktag.schematic.SchematicAgent;
import com.selvivo.fisktag.schematic.SchematicOperation;
import com.selvivo.fisktag.schematic.ThrottledSchematicExecutor;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.fisktag.util.ScoreboardHelper;
import com.selvivo.heroes.client.pack.json.sound.SoundTrigger;
import com.selvivo.heroes.common.Pair;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.hero.HeroIteration;
import com.selvivo.heroes.common.item.weapon.IReloadableWeapon;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.ChatStyle;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

public class ServerFiskTagMatch extends FiskTagMatch
{
    /**
     * Arena whose schematic is loaded on start and cleared on stop, and whose identifier is saved
     * under "Map" so readFromNBT can find it again.
     */
    private final FTMap map;

    /**
     * Gate for update: until this is set, update returns CONTINUE without counting down. The
     * fresh-match path sets it only at the end of the schematic load callback, after the respawns
     * and client syncs.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    /**
     * Forces a match info sync on the first started update, even when the time is not a multiple
     * of 20 and the scores have not changed.
     */
    private boolean firstUpdate = true;

    /**
     * Number of updateCaptureTime calls credited to each team, saved and restored with the match.
     */
    private int redPointTime;
    private int bluePointTime;

    /**
     * Last shield id handed out; getUniqueShieldId pre-increments it, so the first id is 1.
     */
    private int nextShieldId;

    /**
     * Private, so instances come only from readFromNBT or the static start.
     */
    private ServerFiskTagMatch(FiskTagSession session, FTMap map, Gamemode gamemode, EliminationMap eliminations, int time)
    {
        super(session, gamemode, eliminations, time);
        this.map = map;
    }

    /**
     * Returns null when the saved map identifier is not in the map data, so callers must handle a
     * missing arena. Tag type 9 is an NBT list and 10 a compound, so absent or mistyped lists
     * leave the collections empty.
     */
    public static ServerFiskTagMatch readFromNBT(FiskTagSession session, FTMapData data, NBTTagCompound nbt)
    {
        FTMap map = data.maps.get(nbt.func_74779_i("Map"));

        if (map == null)
        {
            return null;
        }

        Gamemode gamemode = Gamemode.get(nbt.func_74771_c("GameType"));
        EliminationMap eliminations;

        int time = nbt.func_74762_e("Time");

        if (nbt.func_150297_b("Eliminations", 9))
        {
            eliminations = new EliminationMap(nbt.func_150295_c("Eliminations", 10));
        }
        else
        {
            eliminations = new EliminationMap();
        }

        ServerFiskTagMatch match = new ServerFiskTagMatch(session, map, gamemode, eliminations, time);

        // The id counter is saved as a single byte, so only its low eight bits survive a reload.
        match.nextShieldId = nbt.func_74771_c("NextShieldId");

        match.redPointTime = nbt.func_74762_e("RedControlTime");
        match.bluePointTime = nbt.func_74762_e("BlueControlTime");

        if (nbt.func_150297_b("ControlPoints", 9))
        {
            NBTTagList list = nbt.func_150295_c("ControlPoints", 10);

            for (int i = 0; i < list.func_74745_c(); ++i)
            {
                // Each point receives the current list size as its index, so points are numbered
                // 0, 1, 2 in saved order.
                match.controlPoints.add(new ControlPoint(list.func_150305_b(i), match.controlPoints.size()));
            }
        }

        if (nbt.func_150297_b("Shields", 9))
        {
            NBTTagList list = nbt.func_150295_c("Shields", 10);

            for (int i = 0; i < list.func_74745_c(); ++i)
            {
                match.shields.add(new ShieldBarrier(list.func_150305_b(i)));
            }
        }

        match.score.readFromNBT(nbt.func_150295_c("Score", 10));
        // A restored match skips the schematic load and is ticked immediately.
        match.started.set(true);

        return match;
    }

    @Override
    public NBTTagCompound writeToNBT(NBTTagCompound nbt)
    {
        nbt.func_74774_a("GameType", (byte) gamemode.id);
        nbt.func_74768_a("Time", timeRemaining);

        nbt.func_74768_a("RedControlTime", redPointTime);
        nbt.func_74768_a("BlueControlTime", bluePointTime);

        nbt.func_74774_a("NextShieldId", (byte) nextShieldId);

        // Empty control point and shield lists are not written, which readFromNBT treats the same
        // as empty.
        if (!controlPoints.isEmpty())
        {
            NBTTagList list = new NBTTagList();

            for (ControlPoint point : controlPoints)
            {
                list.func_74742_a(point.writeToNBT(new NBTTagCompound()));
            }

            nbt.func_74782_a("ControlPoints", list);
        }

        if (!shields.isEmpty())
        {
            NBTTagList list = new NBTTagList();

            for (ShieldBarrier shield : shields)
            {
                list.func_74742_a(shield.writeToNBT(new NBTTagCompound()));
            }

            nbt.func_74782_a("Shields", list);
        }

        nbt.func_74778_a("Map", map.identifier);
        nbt.func_74782_a("Score", score.writeToNBT());

        // Eliminations are always written; readFromNBT still falls back to an empty map when the
        // tag is absent.
        nbt.func_74782_a("Eliminations", eliminations.writeToNBT());
        return nbt;
    }

    @Override
    public FTMap getMap()
    {
        return map;
    }

    @Override
    public int getUniqueShieldId()
    {
        return ++nextShieldId;
    }

    @Override
    public void updateCaptureTime(ScoreTeam team)
    {
        switch (team)
        {
            case RED:
                redPointTime++;
                break;
            case BLUE:
                bluePointTime++;
                break;
            default:
                break;
        }
    }

    /**
     * Every team other than RED reads the blue counter.
     */
    public int getControlTime(ScoreTeam team)
    {
        return team == ScoreTeam.RED ? redPointTime : bluePointTime;
    }

    @Override
    public Result update(World world)
    {
        if (!started.get())
        {
            return Result.CONTINUE;
        }

        if (--timeRemaining <= 0)
        {
            return Result.STOP;
        }

        // Both scores are evaluated on every call, but they are stored and synced only inside the
        // branch below.
        int red = gamemode.winCondition.eval(world, this, ScoreTeam.RED);
        int blue = gamemode.winCondition.eval(world, this, ScoreTeam.BLUE);

        if (!world.field_72995_K)
        {
            eliminations.update(world);
            controlPoints.forEach(t -> t.tick(world, this));

            shields.removeIf(t -> t.tick(world));

            // Sends a sync on the first update, on every time value divisible by 20, or whenever
            // either score changes, e.g. red going from 2 to 3 triggers a send that tick.
            if (firstUpdate || timeRemaining % 20 == 0 || red != redScore || blue != blueScore)
            {
                redScore = red;
                blueScore = blue;
                FTNetworkManager.wrapper.sendToDimension(new MessageSyncMatchInfo(timeRemaining, redScore, blueScore), world.field_73011_w.field_76574_g);
            }

            scoreboard.update(world);
        }

        firstUpdate = false;

        // The gamemode sees the fresh scores and can end the match before the population checks.
        if (gamemode.onUpdateMatch(this, world, red, blue) == Result.STOP)
        {
            return Result.STOP;
        }

        // When this server check passes, a solo match ends once the world has no players, and a
        // team match ends once any team has no members.
        if (MinecraftServer.func_71276_C().func_71262_S())
        {
            if (!gamemode.isTeamBased())
            {
                if (world.field_73010_i.isEmpty())
                {
                    return Result.STOP;
                }

                return Result.CONTINUE;
            }

            for (ScoreTeam team : ScoreTeam.values())
            {
                if (team.getMembers(world).isEmpty())
                {
                    return Result.STOP;
                }
            }
        }

        return Result.CONTINUE;
    }

    /**
     * Sets the world time from the map and calls projectMap(null) right away, then requests the
     * schematic load; everything that depends on the arena, including the started flag, is done in
     * the callback.
     */
    private void start(World world)
    {
        FTMapData data = FTMapData.get(world);
        Schematic s = map.getSchematic();

        world.func_72877_b(map.getTime());

        data.projectMap(null);

        ThrottledSchematicExecutor.create(agent -> {
            // Shifting right by 4 turns block coordinates into chunk coordinates; with a centre x
            // of 100 and width 64, minX is (100 - 32) >> 4 = 4 and maxX is (100 + 32) >> 4 = 8.
            int minX = (data.mapCoords.field_71574_a - s.width / 2) >> 4;
            int maxX = (data.mapCoords.field_71574_a + s.width / 2) >> 4;

            int minZ = (data.mapCoords.field_71573_c - s.length / 2) >> 4;
            int maxZ = (data.mapCoords.field_71573_c + s.length / 2) >> 4;

            // The biome is sent to clients and also applied on the server so both sides cover the
            // same chunk range.
            FTNetworkManager.wrapper.sendToDimension(new MessageSyncBiomes(minX, minZ, maxX, maxZ, map.getBiome().field_76756_M), world.field_73011_w.field_76574_g);
            MessageSyncBiomes.set(world, minX, minZ, maxX, maxZ, map.getBiome().field_76756_M);
            eliminations.reset();
            scoreboard.update(world);

            gamemode.onStartMatch(this, data.mapCoords, map);

            // Team mode respawns only members of each team, while solo mode respawns every player
            // in the world; both reset kill and death counts and send a chunk reload. Each player
            // is cast to EntityPlayerMP without a check.
            if (gamemode.isTeamBased())
            {
                for (ScoreTeam team : ScoreTeam.values())
                {
                    for (EntityPlayer player : team.getMembers(world))
                    {
                        session.respawn(player, team, MatchState.START);
                        FTScoreObjective.DEATHS.reset(player);
                        FTScoreObjective.KILLS.reset(player);

                        FTNetworkManager.wrapper.sendTo(new MessageReloadChunks(), (EntityPlayerMP) player);
                    }
                }
            }
            else
            {
                for (EntityPlayer player : world.field_73010_i)
                {
                    session.respawn(player, null, MatchState.START);
                    FTScoreObjective.DEATHS.reset(player);
                    FTScoreObjective.KILLS.reset(player);

                    FTNetworkManager.wrapper.sendTo(new MessageReloadChunks(), (EntityPlayerMP) player);
                }
            }

            FTScoreObjective.KILLS.setDisplay(world, 0);

            // Full game and scoreboard state go out after the respawns, so clients receive the
            // state that holds at start.
            FTNetworkManager.wrapper.sendToDimension(new MessageFTSession.SyncGame(gamemode, eliminations, timeRemaining, controlPoints, shields), world.field_73011_w.field_76574_g);
            FTNetworkManager.wrapper.sendToDimension(new MessageFTScoreboard.Sync(scoreboard), world.field_73011_w.field_76574_g);

            // Set last, so update does nothing until every step above has run.
            started.set(true);

        }).execute(s.agent(world, data.mapCoords).centered(), SchematicOperation.LOAD);
    }

    @Override
    void stop(World world, Consumer<SchematicAgent> onFinished)
    {
        if (gamemode.isTeamBased())
        {
            teamVictory(world);
        }
        else
        {
            soloVictory(world);
        }

        FTMapData data = FTMapData.get(world);

        // The caller's onFinished receives the agent, and then the whole dimension is told to
        // reload chunks.
        ThrottledSchematicExecutor.create(agent -> {
            onFinished.accept(agent);
            FTNetworkManager.wrapper.sendToDimension(new MessageReloadChunks(), world.field_73011_w.field_76574_g);

        }).execute(map.getSchematic().agent(world, data.mapCoords).centered(), SchematicOperation.CLEAR);

        world.func_72877_b(6000);
        world.func_96441_U().func_96530_a(0, null);

        FTNetworkManager.wrapper.sendToDimension(new MessageFTSession.StopGame(), world.field_73011_w.field_76574_g);
    }

    /**
     * Draw resolution: if the win condition values tie and the condition is not KILLS, team kill
     * totals decide; e.g. 3 to 3 points with 10 to 8 kills gives RED the win. A tie on both leaves
     * winners null and uses the draw message.
     */
    private void teamVictory(World world)
    {
        IChatComponent message = null;
        ScoreTeam winners = null;

        int red = gamemode.winCondition.eval(world, this, ScoreTeam.RED);
        int blue = gamemode.winCondition.eval(world, this, ScoreTeam.BLUE);

        if (red == blue && gamemode.winCondition != WinCondition.KILLS)
        {
            red = ScoreTeam.RED.sum(world, ScoreTeam.KILLS);
            blue = ScoreTeam.BLUE.sum(world, ScoreTeam.KILLS);
        }

        if (red > blue)
        {
            winners = ScoreTeam.RED;
        }
        else if (blue > red)
        {
            winners = ScoreTeam.BLUE;
        }
        else
        {
            message = new ChatComponentTranslation("fisktag.ingame.win.draw");
        }

        if (winners != null)
        {
            IChatComponent c = new ChatComponentTranslation(winners.getUnlocalizedName());
            c.func_150256_b().func_150238_a(winners.formatting);

            message = new ChatComponentTranslation("fisktag.ingame.win", c);
        }

        message.func_150255_a(new ChatStyle().func_150227_a(true).func_150238_a(EnumChatFormatting.GOLD));
        FTHelper.broadcastChatMessage(world, message);

        for (EntityPlayer player : world.field_73010_i)
        {
            ScoreTeam team = ScoreTeam.get(player);
            // Players with no team, or on the losing team, count as not victorious.
            boolean victory = winners != null && team == winners;

            if (victory)
            {
                ScoreEvent.ScoreReason.VICTORY.get(gamemode).add(player, 100);
            }

            session.respawn(player, team, MatchState.END);
            // red and blue hold the values that decided the match, so the draw sound plays only
            // when no winner was found.
            FiskTagConfig.dispatchSound(player, victory ? SoundTrigger.MATCH_VICTORY : red == blue ? SoundTrigger.MATCH_DRAW : SoundTrigger.MATCH_DEFEAT);

            if (player instanceof EntityPlayerMP)
            {
                message = new ChatComponentTranslation("fisktag.ingame.win." + (victory ? "victory" : "defeat"));
                message.func_150256_b().func_150227_a(true).func_150238_a(victory ? EnumChatFormatting.GREEN : EnumChatFormatting.DARK_RED);

                FTNetworkManager.wrapper.sendTo(new MessageOverlayMessage(0, message, 80), (EntityPlayerMP) player);
            }
        }

        // Runs after the respawns above, and collects names from every team before any are
        // removed, so removal does not change the lists being read.
        List<String> players = Stream.of(ScoreTeam.values()).flatMap(t -> t.get(world).func_96670_d().stream()).collect(Collectors.toList());

        for (String name : players)
        {
            ScoreboardHelper.removeFromTeams(world, name);
        }
    }

    /**
     * The first three keys are reversed, so a higher win condition value, then more kills, then
     * more points ranks first; deaths are appended after the reversal and sort ascending. E.g.
     * with equal values and kills of 5 and 3, the player with 5 comes first; with everything
     * equal, 2 deaths beats 4.
     */
    public Comparator<EntityPlayer> compareWinning()
    {
        return gamemode.winCondition.comparator(this)
                .thenComparing(Comparator.comparingInt(ScoreTeam.KILLS))
                .thenComparing(Comparator.comparingInt(t -> ScoreTeam.POINTS.applyAsInt(t, this)))
                .reversed()
                .thenComparing(Comparator.comparingInt(ScoreTeam.DEATHS));
    }

    private void soloVictory(World world)
    {
        // Only players whose state is playing are ranked; if none are, there is no winner
        // announcement. The sort keeps tied players in the world's list order, so a complete tie
        // goes to whoever appears earlier there.
        List<EntityPlayer> players = (List) world.field_73010_i.stream().filter(t -> FTPlayerData.PlayerState.get(t).isPlaying()).sorted(compareWinning()).collect(Collectors.toList());

        for (int i = 0; i < players.size(); ++i)
        {
            EntityPlayer player = players.get(i);
            // Only index 0 wins and earns the victory bonus of 100; there is no draw outcome in
            // solo play.
            boolean victory = i == 0;

            if (victory)
            {
                IChatComponent c = new ChatComponentText(player.func_70005_c_());
                c = new ChatComponentTranslation("fisktag.ingame.win.player", c);

                c.func_150255_a(new ChatStyle().func_150227_a(true).func_150238_a(EnumChatFormatting.GOLD));
                FTHelper.broadcastChatMessage(world, c);

                ScoreEvent.ScoreReason.VICTORY.get(gamemode).add(player, 100);
            }

            session.respawn(player, null, MatchState.END);
            FiskTagConfig.dispatchSound(player, victory ? SoundTrigger.MATCH_VICTORY : SoundTrigger.MATCH_DEFEAT);

            if (player instanceof EntityPlayerMP)
            {
                IChatComponent message = new ChatComponentTranslation("fisktag.ingame.win." + (victory ? "victory" : "defeat"));
                message.func_150256_b().func_150227_a(true).func_150238_a(victory ? EnumChatFormatting.GREEN : EnumChatFormatting.DARK_RED);

                FTNetworkManager.wrapper.sendTo(new MessageOverlayMessage(0, message, 80), (EntityPlayerMP) player);
            }
        }
    }

    @Override
    public RespawnResult respawnPlayer(EntityPlayer player, ScoreTeam team, MatchState state)
    {
        // Team mode with no team, or any spectating player, is sent to spectate. In solo mode a
        // supplied team is dropped and the player is removed from scoreboard teams.
        if (team == null && gamemode.isTeamBased() || FTPlayerData.PlayerState.get(player) == FTPlayerData.PlayerState.SPECTATING)
        {
            return RespawnResult.SPECTATE;
        }
        else if (!gamemode.isTeamBased() && team != null)
        {
            ScoreboardHelper.removeFromTeams(player);
            team = null;
        }

        // The gamemode may replace the team through this reference, and any result other than NONE
        // ends the respawn with that result.
        AtomicReference<ScoreTeam> teamRef = new AtomicReference<>(team);
        RespawnResult res = gamemode.onPlayerRespawn(this, player, teamRef, state);

        if (res != RespawnResult.NONE)
        {
            return res;
        }

        team = teamRef.get();
        FTHelper.prepareRespawn(player);

        if (player instanceof EntityPlayerMP)
        {
            // Only EntityPlayerMP instances are moved to the chosen spawn; the reset below still
            // applies to any player.
            gamemode.selectSpawnLocation(this, player, team, state).setToLocation((EntityPlayerMP) player);
        }

        resetPlayer(player, team);
        player.func_71053_j();

        return RespawnResult.RESPAWN;
    }

    @Override
    public void resetPlayer(EntityPlayer player, ScoreTeam team)
    {
        FTPlayerData data = FTPlayerData.getData(player);
        Pair<HeroIteration, ItemStack> equipment = gamemode.getEquipment(this, player, team, data);

        // Applies pending ammo use to the stack from func_70694_bm before slot 0 is replaced,
        // never going below 0: 10 ammo with 4 used leaves 6, while 12 used leaves 0. The counter
        // is zeroed even when the stack is not an ammo weapon.
        if (data.ammoUsed > 0)
        {
            ItemStack stack = player.func_70694_bm();

            FiskTagWeapon.get(stack).filter(FiskTagWeapon::usesAmmo)
                    .ifPresent(t -> IReloadableWeapon.setAmmo(stack, Math.max(IReloadableWeapon.getAmmo(stack) - data.ammoUsed, 0)));
            data.ammoUsed = 0;
        }

        Vars.WEAPON_ANIMATION_TIMER.set(player, 0F);
        Vars.WEAPON_ANIMATION_SPIN_TIMER.set(player, 0F);

        player.field_71071_by.func_70299_a(0, equipment.getValue());
        player.field_71071_by.field_70461_c = 0;
        player.field_71071_by.func_70296_d();

        // With a null hero key the existing armour slots are left untouched.
        if (equipment.getKey() != null)
        {
            for (int i = 0; i < 4; ++i)
            {
                // Piece i goes to slot 4 - i, so piece 0 fills slot 4 and piece 3 fills slot 1.
                player.func_70062_b(4 - i, equipment.getKey().createArmor(i));
            }
        }

        player.func_70606_j(player.func_110138_aP());
        data.heal();
    }

    /**
     * The returned match has a fresh elimination map and stays unstarted until the schematic load
     * callback runs, so early update calls return CONTINUE without ticking.
     */
    public static ServerFiskTagMatch start(FiskTagSession session, World world, FTMap map, Gamemode gamemode, int time)
    {
        ServerFiskTagMatch match = new ServerFiskTagMatch(session, map, gamemode, new EliminationMap(), time);
        match.start(world);

        return match;
    }
}
