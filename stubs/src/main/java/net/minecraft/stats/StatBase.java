/* Stand-in for the engine's player statistic: the engine can't be had here. */
package net.minecraft.stats;

public class StatBase
{
    public final String field_75975_e;

    public StatBase(String id)
    {
        field_75975_e = id;
    }
}
