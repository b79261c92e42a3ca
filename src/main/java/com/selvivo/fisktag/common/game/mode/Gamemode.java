/*
 * Defines the FiskTag gamemodes and the default behaviour of every match hook. Each mode registers
 * itself when constructed: by name in REGISTRY, and by position in ID_REGISTRY, where the position
 * becomes its numeric id. The two static get methods look modes up again. The instance methods
 * take the match and players as arguments and return defaults (no action, CONTINUE, NONE or
 * standard score events), and subclasses override only the ones they need to change.
 */
package com.selvivo.fisktag.common.game.mode;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.game.FTMap;
import com.selvivo.fisktag.common.game.SpawnLocation;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.match.ServerFiskTagMatch;
import com.selvivo.fisktag.common.game.setup.ScoreEvent;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.game.setup.WinCondition;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.heroes.common.Pair;
import com.selvivo.heroes.common.hero.HeroIteration;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public class Gamemode
{
    /**
     * Both registries must be declared above the constants, because each constant's constructor
     * adds itself to them during class initialisation.
     */
    public static final Map<String, Gamemode> REGISTRY = new HashMap<>();
    private static final List<Gamemode> ID_REGISTRY = new ArrayList<>();

    /**
     * Declaration order fixes the ids: DEATHMATCH gets 0, ELIMINATION gets 1, and so on.
     * Reordering or inserting a mode changes the id of every mode after it.
     */
    public static final Gamemode DEATHMATCH = new Gamemode("deathmatch", WinCondition.KILLS);
    public static final Gamemode ELIMINATION = new GamemodeElimination("elimination", WinCondition.MEMBERS);
    public static final Gamemode TEAMSWAP = new GamemodeTeamSwap("teamswap", WinCondition.MEMBERS).setMinPlayerCount(3);
    public static final Gamemode JOHNWICK = new GamemodeJohnWick("johnwick", WinCondition.LIVES).setMinPlayerCount(3);
    public static final Gamemode CONTROLLER = new GamemodeController("controller", WinCondition.CONTROLPOINTS);
    public static final Gamemode KINGOFTHEHILL = new GamemodeKingOfTheHill("kingofthehill", WinCondition.CONTROLTIME);
    public static final Gamemode POINTS = new Gamemode("points", WinCondition.POINTS);
    public static final Gamemode RESURGENCE = new GamemodeResurgence("resurgence", WinCondition.MEMBERS).setMinPlayerCount(3);
    public static final Gamemode SHUFFLE = new GamemodeShuffle("shuffle", WinCondition.KILLS);
    public static final Gamemode LUCKOFTHEDRAW = new GamemodeLuckOfTheDraw("luckofthedraw", WinCondition.KILLS);
    public static final Gamemode FREEFORALL = new GamemodeFFA("freeforall", WinCondition.KILLS);
    public static final Gamemode BOUNTYHUNT = new GamemodeBountyHunt("bountyhunt", WinCondition.POINTS).setMinPlayerCount(4);

    public final String name;
    public final WinCondition winCondition;
    public final int id;

    /**
     * Stays 0 unless set. TEAMSWAP, JOHNWICK and RESURGENCE ask for 3 and BOUNTYHUNT for 4.
     */
    private int minPlayerCount;

    public Gamemode(String name, WinCondition winCondition)
    {
        this.name = name;
        this.winCondition = winCondition;

        // The id is the index this mode is about to take in ID_REGISTRY, so get(id) returns it. A
        // repeated name replaces the map entry but still adds a list entry.
        id = ID_REGISTRY.size();
        ID_REGISTRY.add(this);
        REGISTRY.put(name, this);
    }

    public Gamemode setMinPlayerCount(int minPlayers)
    {
        minPlayerCount = minPlayers;
        return this;
    }

    public int getMinPlayerCount()
    {
        return minPlayerCount;
    }

    public String getUnlocalizedName()
    {
        return "fisktag.ingame.gamemode." + name;
    }

    @SideOnly(Side.CLIENT)
    public String getLocalizedName()
    {
        return I18n.func_135052_a(getUnlocalizedName());
    }

    /**
     * Tournament splits players into RED and BLUE only for modes that return true here.
     */
    public boolean isTeamBased()
    {
        return true;
    }

    public void onStartMatch(ServerFiskTagMatch match, ChunkCoordinates coords, FTMap map)
    {
    }

    public FiskTagMatch.Result onUpdateMatch(ServerFiskTagMatch match, World world, int redScore, int blueScore)
    {
        return FiskTagMatch.Result.CONTINUE;
    }

    public void onUpdatePlayer(ServerFiskTagMatch match, EntityPlayer player, FTPlayerData data)
    {
    }

    public FiskTagMatch.RespawnResult onPlayerRespawn(ServerFiskTagMatch match, EntityPlayer player, AtomicReference<ScoreTeam> team, FiskTagMatch.MatchState state)
    {
        return FiskTagMatch.RespawnResult.NONE;
    }

    /**
     * By default a random spawn for the team is taken from the match's map, using the player's
     * random source.
     */
    public SpawnLocation selectSpawnLocation(ServerFiskTagMatch match, EntityPlayer player, ScoreTeam team, FiskTagMatch.MatchState state)
    {
        return match.getMap().getRandomSpawn(team, player.func_70681_au());
    }

    /**
     * The suit from the player's class, for the team and alternate index, paired with a weapon
     * created from the player data.
     */
    public Pair<HeroIteration, ItemStack> getEquipment(ServerFiskTagMatch match, EntityPlayer player, ScoreTeam team, FTPlayerData data)
    {
        return Pair.of(data.getSuitClass().getSuit(team, data.classData.altIndex()), data.createWeapon());
    }

    public void onPlayerDeath(FiskTagSession session, FiskTagMatch match, EntityPlayer player, EntityLivingBase attacker, FTPlayerData.FTDamageType damageType, FiskTagWeapon weapon)
    {
    }

    public void onPlayerLoggedIn(FiskTagSession session, FiskTagMatch match, EntityPlayer player)
    {
    }

    public void onPlayerLoggedOut(FiskTagSession session, FiskTagMatch match, EntityPlayer player)
    {
    }

    public ScoreEvent.ScoreReason getKillScoreReason(FiskTagSession session, FiskTagMatch match, EntityPlayer player, EntityLivingBase attacker, FTPlayerData.FTDamageType damageType, FiskTagWeapon weapon)
    {
        return ScoreEvent.ScoreReason.KILL;
    }

    /**
     * Maps the four standard reasons to their events. Any other reason, such as BOUNTY, gives null
     * here, so modes that use one must override this.
     */
    public ScoreEvent getScoreEvent(ScoreEvent.ScoreReason reason)
    {
        switch (reason)
        {
            case KILL:
                return ScoreEvent.KILL;
            case MELEE:
                return ScoreEvent.MELEE;
            case FRIENDLY_FIRE:
                return ScoreEvent.FRIENDLY_FIRE;
            case VICTORY:
                return ScoreEvent.VICTORY;
        }

        return null;
    }

    /**
     * Defaults to the controller capture time, which GamemodeController also returns.
     */
    public int getCaptureTime(FiskTagConfig config)
    {
        return config.captureTicks.controller;
    }

    /**
     * Clamps the index into 0..REGISTRY.size()-1, so -3 gives DEATHMATCH and any index past the
     * end gives the last mode. With unique names the two registries have the same size.
     */
    public static Gamemode get(int index)
    {
        return ID_REGISTRY.get(MathHelper.func_76125_a(index, 0, REGISTRY.size() - 1));
    }

    /**
     * Returns null when the world has no session or the session has no match.
     */
    public static Gamemode get(World world)
    {
        return FiskTagSession.get(world).map(FiskTagSession::getMatch).map(FiskTagMatch::getGamemode).orElse(null);
    }
}
