/* Stand-in for the engine's scoreboard criteria: the engine can't be had here. */
package net.minecraft.scoreboard;

public interface IScoreObjectiveCriteria
{
    IScoreObjectiveCriteria field_96641_b = new ScoreDummyCriteria("dummy");
    IScoreObjectiveCriteria field_96642_c = new ScoreDummyCriteria("deathCount");
    IScoreObjectiveCriteria field_96639_d = new ScoreDummyCriteria("playerKillCount");
    IScoreObjectiveCriteria field_96640_e = new ScoreDummyCriteria("totalKillCount");

    String func_96636_a();
}
