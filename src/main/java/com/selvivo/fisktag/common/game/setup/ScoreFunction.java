/*
 * Turns a player or a team into an integer score and also supplies a comparator over scoreboard
 * entries. create builds both from a per-player function, and a team's score is that function
 * summed over its members who resolve to players. The single-argument overload simply ignores the
 * match. teamOnly wraps a function that works only on teams: every player scores 0 and its
 * comparator treats all entries as equal.
 */
package com.selvivo.fisktag.common.game.setup;

import com.selvivo.fisktag.common.game.FTScoreboard;
import com.selvivo.fisktag.common.game.match.ServerFiskTagMatch;
import com.selvivo.heroes.util.function.TriFunction;

import java.util.Comparator;
import java.util.function.ToIntBiFunction;
import java.util.function.ToIntFunction;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public interface ScoreFunction
{
    int get(EntityPlayer player, ServerFiskTagMatch match);

    int get(ScoreTeam team, World world, ServerFiskTagMatch match);

    Comparator<FTScoreboard.Entry> comparator();

    static ScoreFunction create(ToIntBiFunction<EntityPlayer, ServerFiskTagMatch> func, Comparator<FTScoreboard.Entry> comparator)
    {
        return new ScoreFunction()
        {
            @Override
            public int get(EntityPlayer player, ServerFiskTagMatch match)
            {
                return func.applyAsInt(player, match);
            }

            @Override
            public int get(ScoreTeam team, World world, ServerFiskTagMatch match)
            {
                // Sums the per-player values through ScoreTeam.sum, so members with 3 and 5 kills
                // give the team 8; names with no loaded player add nothing.
                return team.sum(world, t -> func.applyAsInt(t, match));
            }

            @Override
            public Comparator<FTScoreboard.Entry> comparator()
            {
                return comparator;
            }
        };
    }

    static ScoreFunction create(ToIntFunction<EntityPlayer> func, Comparator<FTScoreboard.Entry> comparator)
    {
        return create((t, u) -> func.applyAsInt(t), comparator);
    }

    static ScoreFunction teamOnly(TriFunction<ScoreTeam, World, ServerFiskTagMatch, Integer> func)
    {
        return new ScoreFunction()
        {
            @Override
            public int get(EntityPlayer player, ServerFiskTagMatch match)
            {
                // Every player scores zero, so ranking players by this function leaves them all
                // tied.
                return 0;
            }

            @Override
            public int get(ScoreTeam team, World world, ServerFiskTagMatch match)
            {
                return func.apply(team, world, match);
            }

            @Override
            public Comparator<FTScoreboard.Entry> comparator()
            {
                // All entries compare as equal, so a stable sort keeps them in their existing
                // order.
                return (o1, o2) -> 0;
            }
        };
    }
}
