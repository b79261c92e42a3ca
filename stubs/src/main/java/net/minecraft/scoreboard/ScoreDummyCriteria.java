/* Stand-in for the engine's plain scoreboard criteria: the engine can't be had here. */
package net.minecraft.scoreboard;

public class ScoreDummyCriteria implements IScoreObjectiveCriteria
{
    private final String name;

    public ScoreDummyCriteria(String name)
    {
        this.name = name;
    }

    @Override
    public String func_96636_a()
    {
        return name;
    }
}
