/* Stand-in for the engine's scoreboard objective: the engine can't be had here. */
package net.minecraft.scoreboard;

public class ScoreObjective
{
    private final Scoreboard scoreboard;
    private final String name;
    private final IScoreObjectiveCriteria criteria;
    private String displayName;

    public ScoreObjective(Scoreboard scoreboard, String name, IScoreObjectiveCriteria criteria)
    {
        this.scoreboard = scoreboard;
        this.name = name;
        this.criteria = criteria;
        displayName = name;
    }

    public Scoreboard func_96682_a()
    {
        return scoreboard;
    }

    public String func_96679_b()
    {
        return name;
    }

    public IScoreObjectiveCriteria func_96680_c()
    {
        return criteria;
    }

    public String func_96678_d()
    {
        return displayName;
    }

    /**
     * The scoreboard is not told of the new name here, unlike the engine, which reports the change
     * to it.
     */
    public void func_96681_a(String displayName)
    {
        this.displayName = displayName;
    }
}
