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
        objectives.put(name, objective);
        return objective;
    }

    public Collection<ScoreObjective> func_96514_c()
    {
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
}
