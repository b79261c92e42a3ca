/* Stand-in for the engine's list of player statistics: the engine can't be had here. */
package net.minecraft.stats;

public class StatList
{
    public static final StatBase field_75960_y = new StatBase("stat.deaths");
    public static final StatBase field_75932_A = new StatBase("stat.playerKills");
}
