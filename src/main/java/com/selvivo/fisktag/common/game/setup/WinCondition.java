/*
 * Names the ways a match can be scored and ranked, each pairing a ScoreFunction with a
 * ScoreFormat. KILLS and POINTS score players and sum those scores for teams. MEMBERS, LIVES,
 * CONTROLPOINTS and CONTROLTIME score teams only and give every player 0. eval forwards to the
 * function, and scores are drawn as plain numbers unless a format is given, as CONTROLTIME does
 * with the King of the Hill format.
 */
package com.selvivo.fisktag.common.game.setup;

import com.selvivo.fisktag.common.game.FTScoreboard;
import com.selvivo.fisktag.common.game.match.ServerFiskTagMatch;
import com.selvivo.fisktag.common.game.mode.GamemodeKingOfTheHill;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Comparator;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public enum WinCondition
{
    KILLS("kills", ScoreFunction.create(ScoreTeam.KILLS, FTScoreboard.COMPARING_KILLS)),
    MEMBERS("members", ScoreFunction.teamOnly(ScoreTeam::getSize)),
    LIVES("lives", ScoreFunction.teamOnly(ScoreTeam::getLivesLeft)),
    CONTROLPOINTS("controlpoints", ScoreFunction.teamOnly(ScoreTeam::getPointsControlled)),
    CONTROLTIME("controltime", ScoreFunction.teamOnly(ScoreTeam::getControlTime), GamemodeKingOfTheHill.SCORE_FORMAT),
    POINTS("points", ScoreFunction.create(ScoreTeam.POINTS, FTScoreboard.COMPARING_SCORE)),
    ;

    public final String name;

    private final ScoreFunction func;
    private final ScoreFormat format;

    WinCondition(String name, ScoreFunction func, ScoreFormat format)
    {
        this.name = name;
        this.func = func;
        this.format = format;
    }

    WinCondition(String name, ScoreFunction func)
    {
        // The default format prints the bare number, so a team score of 42 is drawn as a bold
        // "42".
        this(name, func, ScoreFormat.of(String::valueOf));
    }

    public String getUnlocalizedName()
    {
        return "fisktag.ingame.score." + name;
    }

    @SideOnly(Side.CLIENT)
    public String getLocalizedName()
    {
        return I18n.func_135052_a(getUnlocalizedName());
    }

    public int eval(EntityPlayer player, ServerFiskTagMatch match)
    {
        return func.get(player, match);
    }

    public int eval(World world, ServerFiskTagMatch match, ScoreTeam team)
    {
        return func.get(team, world, match);
    }

    public Comparator<EntityPlayer> comparator(ServerFiskTagMatch match)
    {
        // Sorts in ascending order of eval, so the lowest score comes first; callers wanting the
        // leader first must reverse it. Under team-only conditions every player evaluates to 0, so
        // all players compare equal.
        return Comparator.comparingInt(t -> eval(t, match));
    }

    /**
     * Unlike comparator(match), this orders scoreboard entries with the function's own comparator,
     * which treats all entries as equal for team-only conditions.
     */
    public Comparator<FTScoreboard.Entry> comparator()
    {
        return func.comparator();
    }

    public ScoreFormat scoreFormat()
    {
        return format;
    }
}
