/* Stand-in for the engine's saved world settings: the engine can't be had here. Time, rain, spawn point, game rules. */
package net.minecraft.world.storage;

import net.minecraft.world.GameRules;

/**
 * Keeps only these values in memory; the engine's class also holds the seed, thunder and more,
 * saved as NBT.
 */
public class WorldInfo
{
    private final GameRules theGameRules = new GameRules();
    private long worldTime;
    private long totalTime;
    private boolean raining;
    private int spawnX;
    private int spawnY = 64;
    private int spawnZ;

    public long func_76073_f()
    {
        return worldTime;
    }

    public void func_76068_b(long time)
    {
        worldTime = time;
    }

    public boolean func_76059_o()
    {
        return raining;
    }

    public void func_76084_b(boolean raining)
    {
        this.raining = raining;
    }

    public int func_76079_c()
    {
        return spawnX;
    }

    public int func_76075_d()
    {
        return spawnY;
    }

    public int func_76074_e()
    {
        return spawnZ;
    }

    public void func_76081_a(int x, int y, int z)
    {
        spawnX = x;
        spawnY = y;
        spawnZ = z;
    }

    public GameRules func_82574_x()
    {
        return theGameRules;
    }

    public long func_82573_f()
    {
        return totalTime;
    }

    public void func_82572_b(long time)
    {
        totalTime = time;
    }
}
