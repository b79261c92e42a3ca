/* Stand-in for the engine's scoreboard score: the engine can't be had here. */
package net.minecraft.scoreboard;

public class Score
{
    private final ScoreObjective objective;
    private final String playerName;
    private int points;

    public Score(ScoreObjective objective, String playerName)
    {
        this.objective = objective;
        this.playerName = playerName;
    }

    public int func_96652_c()
    {
        return points;
    }

    public void func_96647_c(int points)
    {
        this.points = points;
    }

    /**
     * No read-only check or scoreboard update happens here; the engine throws for read-only
     * criteria and reports changes.
     */
    public void func_96649_a(int amount)
    {
        points += amount;
    }

    public ScoreObjective func_96645_d()
    {
        return objective;
    }

    public String func_96653_e()
    {
        return playerName;
    }

    public void func_96646_b(int amount)
    {
        points -= amount;
    }

    /** Adds one point. */
    public void func_96648_a()
    {
        func_96649_a(1);
    }
}
