/*
 * Represents the two sides, red and blue, each backed by a scoreboard team whose key is "fisktag_"
 * plus the constant name. create makes that team once per world, and join and the membership
 * checks go through it. Member lists turn stored names into players currently in the world and
 * drop names that match no loaded player. The enum also computes team scores for WinCondition and
 * converts between teams and bias signs, metadata constants and ordinals.
 */
package com.selvivo.fisktag.common.game.setup;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FiskTag;
import com.selvivo.fisktag.common.configuration.FTTeam;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.game.CaptureState;
import com.selvivo.fisktag.common.game.ControlPoint;
import com.selvivo.fisktag.common.game.match.ServerFiskTagMatch;
import com.google.common.collect.Lists;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.ToIntBiFunction;
import java.util.function.ToIntFunction;
import java.util.stream.Stream;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

public enum ScoreTeam
{
    RED(EnumChatFormatting.RED),
    BLUE(EnumChatFormatting.BLUE);

    /**
     * These are per-player readers shared with WinCondition. KILLS and DEATHS read the matching
     * FTScoreObjective, and POINTS asks the match's score record for the player.
     */
    public static final ToIntFunction<EntityPlayer> KILLS = FTScoreObjective.KILLS::points;
    public static final ToIntFunction<EntityPlayer> DEATHS = FTScoreObjective.DEATHS::points;
    public static final ToIntBiFunction<EntityPlayer, ServerFiskTagMatch> POINTS = (t, u) -> u.getScore().get(t);

    public final EnumChatFormatting formatting;
    public final String key;

    ScoreTeam(EnumChatFormatting formatting)
    {
        key = "fisktag_" + name();
        this.formatting = formatting;
    }

    public String getUnlocalizedName()
    {
        return "fisktag.team." + name().toLowerCase(Locale.ROOT);
    }

    @SideOnly(Side.CLIENT)
    public String getLocalizedName()
    {
        return StatCollector.func_74838_a(getUnlocalizedName());
    }

    public ScorePlayerTeam get(World world)
    {
        return world.func_96441_U().func_96508_e(key);
    }

    public Optional<FTTeam> getTeam(World world)
    {
        // The result is empty when the world's map data has no configuration.
        return FTMapData.get(world).config().map(t -> t.getTeam(this));
    }

    public FTTeam fromConfig(FiskTagConfig config)
    {
        return config.getTeam(this);
    }

    public void create(World world)
    {
        // This guard means the team and its settings are created only the first time; later calls
        // leave an existing team untouched.
        if (get(world) == null)
        {
            ScorePlayerTeam team = world.func_96441_U().func_96527_f(key);
            team.func_96664_a(name().toLowerCase(Locale.ROOT));
            team.func_96660_a(false);
            team.func_96666_b(formatting.toString());
            team.func_96662_c(EnumChatFormatting.RESET.toString());
        }
    }

    public boolean join(EntityLivingBase entity)
    {
        ScorePlayerTeam team = get(entity.field_70170_p);

        // Returns false when this world has no such team or when the check against the entity's
        // current team fails. Otherwise it returns the result of adding the entity's name under
        // key.
        if (team != null && !team.func_142054_a(entity.func_96124_cp()))
            return entity.field_70170_p.func_96441_U().func_151392_a(entity.func_70005_c_(), key);

        return false;
    }

    public boolean isEmpty(World world)
    {
        return getMembers(world).isEmpty();
    }

    public boolean isMember(EntityLivingBase entity)
    {
        ScorePlayerTeam team = get(entity.field_70170_p);
        return team != null && entity.func_142012_a(team);
    }

    /**
     * A missing team gives an empty list. Names with no matching player in this world are skipped,
     * so the list holds only players who are present now.
     */
    public List<EntityPlayer> getMembers(World world)
    {
        List<EntityPlayer> list = Lists.newArrayList();
        ScorePlayerTeam team = get(world);

        if (team != null)
        {
            for (Object o : team.func_96670_d())
            {
                EntityPlayer player = world.func_72924_a((String) o);

                if (player != null)
                {
                    list.add(player);
                }
            }
        }

        return list;
    }

    @SuppressWarnings("unchecked")
    public Stream<EntityPlayer> streamMembers(World world)
    {
        // This is the stream form of getMembers: a missing team gives an empty stream and
        // unmatched names are filtered out. The casts are needed because the member collection
        // comes back untyped.
        return (Stream<EntityPlayer>) Optional.ofNullable(get(world)).map(ScorePlayerTeam::func_96670_d).map(t -> ((Collection<String>) t).stream().map(world::func_72924_a).filter(Objects::nonNull)).orElseGet(Stream::empty);
    }

    public int sum(World world, ToIntFunction<EntityPlayer> func)
    {
        return streamMembers(world).mapToInt(func).sum();
    }

    /**
     * Counts only members who resolve to players. The world and match parameters give it the shape
     * that WinCondition passes to ScoreFunction.teamOnly.
     */
    public int getSize(World world, ServerFiskTagMatch match)
    {
        return (int) streamMembers(world).count();
    }

    public int getLivesLeft(World world, ServerFiskTagMatch match)
    {
        // Lives are a shared pool per team. With a pool of 10 and members who died 3 and 4 times,
        // 3 lives remain. The result goes negative if total deaths exceed the pool.
        return FiskTag.JOHNWICK_LIVES - sum(world, DEATHS);
    }

    public int getPointsControlled(World world, ServerFiskTagMatch match)
    {
        // A point whose capture team is null is simply not equal to this team, so uncaptured
        // points add nothing to the count.
        return (int) match.controlPoints.stream().map(ControlPoint::getState).map(CaptureState::getCaptureTeam).filter(this::equals).count();
    }

    public int getControlTime(World world, ServerFiskTagMatch match)
    {
        return match.getControlTime(this);
    }

    public ScoreTeam swap()
    {
        return this == RED ? BLUE : RED;
    }

    /**
     * getBias and fromBias agree on sign: RED is +1 and BLUE is -1.
     */
    public int getBias()
    {
        return this == RED ? 1 : -1;
    }

    public static ScoreTeam fromBias(double n)
    {
        // Only the sign matters. fromBias(2) is RED, fromBias(-0.5) is BLUE, and both 0 and NaN
        // give null.
        return n > 0 ? RED : n < 0 ? BLUE : null;
    }

    public static ScoreTeam fromMeta(int meta)
    {
        switch (meta)
        {
        case FiskTag.M_RED:
            return RED;
        case FiskTag.M_BLUE:
            return BLUE;
        default:
            return null;
        }
    }

    /**
     * Follows the declaration order, so fromOrdinal(t.ordinal()) returns t; any other value gives
     * null.
     */
    public static ScoreTeam fromOrdinal(int ordinal)
    {
        switch (ordinal)
        {
        case 0:
            return RED;
        case 1:
            return BLUE;
        default:
            return null;
        }
    }

    /**
     * Checks RED before BLUE and returns the first match, or null when the entity is on neither
     * team.
     */
    public static ScoreTeam get(EntityLivingBase entity)
    {
        for (ScoreTeam team : values())
        {
            if (team.isMember(entity))
            {
                return team;
            }
        }

        return null;
    }

    /**
     * The team is resolved once, when this view is made, but team() rereads the map configuration
     * on every call. When no configuration is loaded, team() yields null, and the two map methods
     * fall back to the default value or to empty.
     */
    public static TeamOptional optional(EntityLivingBase entity)
    {
        ScoreTeam team = get(entity);

        return new TeamOptional()
        {
            @Override
            public ScoreTeam get()
            {
                return team;
            }

            @Override
            public FTTeam team()
            {
                return FTMapData.get(entity.field_70170_p).config().map(t -> t.getTeam(team)).orElse(null);
            }

            @Override
            public <T> T map(Function<FTTeam, T> func, T defValue)
            {
                FTTeam t = team();
                return t != null ? func.apply(t) : defValue;
            }

            @Override
            public <T> Optional<T> map(Function<FTTeam, T> func)
            {
                return Optional.ofNullable(team()).map(func);
            }
        };
    }

    public static interface TeamOptional
    {
        ScoreTeam get();

        FTTeam team();

        <T> T map(Function<FTTeam, T> func, T defValue);

        <T> Optional<T> map(Function<FTTeam, T> func);
    }
}
