/* Stand-in for the engine's scoreboard: the engine can't be had here. Objectives, scores and display slots. */
package net.minecraft.scoreboard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard
{
    private final Map<String, ScoreObjective> objectives = new LinkedHashMap<>();
    private final Map<String, Map<ScoreObjective, Score>> scores = new HashMap<>();
    private final ScoreObjective[] displaySlots = new ScoreObjective[3];
    private final Map<String, ScorePlayerTeam> teams = new HashMap<>();
    private final Map<String, ScorePlayerTeam> teamMemberships = new HashMap<>();

    public ScoreObjective func_96518_b(String name)
    {
        return objectives.get(name);
    }

    public ScoreObjective func_96535_a(String name, IScoreObjectiveCriteria criteria)
    {
        if (objectives.containsKey(name))
        {
            throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        }

        ScoreObjective objective = new ScoreObjective(this, name, criteria);
        // The engine's scoreboard also calls a hook here that its server subclass uses to tell
        // clients about the new objective. This stub calls no such hooks, either here or when
        // objectives are removed or team membership changes.
        objectives.put(name, objective);
        return objective;
    }

    public Collection<ScoreObjective> func_96514_c()
    {
        // The engine returns a live view of its map. This stub returns a copy, so objectives added
        // later do not show in it.
        return new ArrayList<>(objectives.values());
    }

    public void func_96519_k(ScoreObjective objective)
    {
        objectives.remove(objective.func_96679_b());
        scores.values().forEach(m -> m.remove(objective));

        for (int i = 0; i < displaySlots.length; ++i)
        {
            if (displaySlots[i] == objective)
            {
                displaySlots[i] = null;
            }
        }
    }

    public Score func_96529_a(String name, ScoreObjective objective)
    {
        return scores.computeIfAbsent(name, k -> new HashMap<>()).computeIfAbsent(objective, o -> new Score(o, name));
    }

    public void func_96530_a(int slot, ScoreObjective objective)
    {
        displaySlots[slot] = objective;
    }

    public ScoreObjective func_96539_a(int slot)
    {
        return displaySlots[slot];
    }

    /** The objectives with the given criteria. */
    public Collection<ScoreObjective> func_96520_a(IScoreObjectiveCriteria criteria)
    {
        Collection<ScoreObjective> list = new ArrayList<>();

        for (ScoreObjective objective : objectives.values())
        {
            if (objective.func_96680_c() == criteria)
            {
                list.add(objective);
            }
        }

        return list;
    }

    public ScorePlayerTeam func_96508_e(String name)
    {
        return teams.get(name);
    }

    public ScorePlayerTeam func_96527_f(String name)
    {
        if (teams.containsKey(name))
        {
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        }

        ScorePlayerTeam team = new ScorePlayerTeam(this, name);
        teams.put(name, team);
        return team;
    }

    public void func_96511_d(ScorePlayerTeam team)
    {
        teams.remove(team.func_96661_b());

        for (Object player : team.func_96670_d())
        {
            teamMemberships.remove(player);
        }
    }

    /** Puts the player on the team, off any team they were on; false if there is no such team. */
    @SuppressWarnings("unchecked")
    public boolean func_151392_a(String player, String teamName)
    {
        ScorePlayerTeam team = func_96508_e(teamName);

        if (team == null)
        {
            return false;
        }

        func_96524_g(player);
        teamMemberships.put(player, team);
        team.func_96670_d().add(player);
        return true;
    }

    /** Takes the player off their team; false if they were on none. */
    public boolean func_96524_g(String player)
    {
        ScorePlayerTeam team = teamMemberships.remove(player);

        if (team != null)
        {
            team.func_96670_d().remove(player);
            return true;
        }

        return false;
    }

    public ScorePlayerTeam func_96509_i(String player)
    {
        return teamMemberships.get(player);
    }

    /** Takes the player off the given team, which must be the one they are on. */
    public void func_96512_b(String player, ScorePlayerTeam team)
    {
        if (func_96509_i(player) != team)
        {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.func_96661_b() + "'.");
        }

        teamMemberships.remove(player);
        team.func_96670_d().remove(player);
    }
}
