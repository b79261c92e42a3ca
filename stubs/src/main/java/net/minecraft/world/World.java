/* Stand-in for the engine's world: the engine can't be had here. */
package net.minecraft.world;

import net.minecraft.scoreboard.Scoreboard;

public class World
{
    public final boolean field_72995_K;
    protected Scoreboard field_96442_D = new Scoreboard();

    public World(boolean isRemote)
    {
        field_72995_K = isRemote;
    }

    public Scoreboard func_96441_U()
    {
        return field_96442_D;
    }
}
