/* Stand-in for the engine's team type: the engine can't be had here. */
package net.minecraft.scoreboard;

public abstract class Team
{
    public boolean func_142054_a(Team other)
    {
        return other != null && this == other;
    }

    public abstract String func_96661_b();

    public abstract String func_142053_d(String name);
}
