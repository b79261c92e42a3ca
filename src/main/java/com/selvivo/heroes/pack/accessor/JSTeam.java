/*
 * Wraps a scoreboard Team for scripts; wrap maps null to the shared NULL, for which exists() is
 * false and name() is "null".
 */
package com.selvivo.heroes.pack.accessor;

import com.selvivo.heroes.mapper.Accessor;

import net.minecraft.scoreboard.Team;

/**
 * A scoreboard team for scripts; NULL stands for none.
 */
@Accessor
public class JSTeam
{
    public static final JSTeam NULL = new JSTeam(null);

    private final Team team;

    private JSTeam(Team team)
    {
        this.team = team;
    }

    public static JSTeam wrap(Team team)
    {
        return team != null ? new JSTeam(team) : NULL;
    }

    @Accessor.Desc("Checks if this is an actual team.")
    public boolean exists()
    {
        return team != null;
    }

    @Accessor.Desc("Gets the registered name of this team, or \"null\" if there is none.")
    public String name()
    {
        return team != null ? team.func_96661_b() : "null";
    }
}
