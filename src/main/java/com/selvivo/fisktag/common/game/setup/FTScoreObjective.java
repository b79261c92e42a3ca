/*
 * Defines the scoreboard objectives the game keeps per world. Each one is stored under a key made
 * of "fisktag_" plus the constant name, so KILLS becomes "fisktag_KILLS". create registers an
 * objective once per world, and the getters and setters then look it up by that key on each call.
 * The entity overloads use the entity's own world and its func_70005_c_ name as the score holder.
 */
package com.selvivo.fisktag.common.game.setup;

import net.minecraft.entity.Entity;
import net.minecraft.scoreboard.IScoreObjectiveCriteria;
import net.minecraft.scoreboard.Score;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.world.World;

public enum FTScoreObjective
{
    KILLS("Kills", IScoreObjectiveCriteria.field_96639_d),
    DEATHS("Deaths", IScoreObjectiveCriteria.field_96642_c),
    XP("XP", IScoreObjectiveCriteria.field_96641_b),
    LEVELS("Levels", IScoreObjectiveCriteria.field_96641_b),
    ;

    public final String key;
    private final String displayName;
    private final IScoreObjectiveCriteria criteria;

    FTScoreObjective(String displayName, IScoreObjectiveCriteria criteria)
    {
        // The key is built from name() rather than the display name, so two constants never share
        // a key even if their display text matched.
        key = "fisktag_" + name();
        this.displayName = displayName;
        this.criteria = criteria;
    }

    FTScoreObjective(String displayName)
    {
        this(displayName, IScoreObjectiveCriteria.field_96641_b);
    }

    public ScoreObjective get(World world)
    {
        return world.func_96441_U().func_96518_b(key);
    }

    public void create(World world)
    {
        // This guard makes create safe to repeat: calling it twice for the same world adds the
        // objective only once.
        if (get(world) == null)
        {
            ScoreObjective objective = world.func_96441_U().func_96535_a(key, criteria);
            objective.func_96681_a(displayName);
        }
    }

    public void setDisplay(World world, int slot)
    {
        world.func_96441_U().func_96530_a(slot, get(world));
    }

    /**
     * The objective is looked up by key on each call rather than cached, so the score always comes
     * from whatever objective get finds in this world at that moment.
     */
    public Score getScore(World world, String name)
    {
        return world.func_96441_U().func_96529_a(name, get(world));
    }

    public Score getScore(Entity entity)
    {
        return getScore(entity.field_70170_p, entity.func_70005_c_());
    }

    public int points(Entity entity)
    {
        return getScore(entity).func_96652_c();
    }

    public void set(World world, String name, int points)
    {
        getScore(world, name).func_96647_c(points);
    }

    public void set(Entity entity, int points)
    {
        getScore(entity).func_96647_c(points);
    }

    public void reset(Entity entity)
    {
        set(entity, 0);
    }
}
