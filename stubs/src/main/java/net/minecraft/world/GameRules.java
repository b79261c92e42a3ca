/* Stand-in for the engine's game rules (named string values, most of them true or false): the engine can't be had here. */
package net.minecraft.world;

import java.util.TreeMap;

public class GameRules
{
    private final TreeMap<String, String> theGameRules = new TreeMap<>();

    public GameRules()
    {
        for (String rule : new String[] {"doFireTick", "mobGriefing", "keepInventory", "doMobSpawning", "doMobLoot", "doTileDrops", "commandBlockOutput", "naturalRegeneration", "doDaylightCycle"})
        {
            func_82764_b(rule, rule.equals("keepInventory") ? "false" : "true");
        }
    }

    public void func_82764_b(String rule, String value)
    {
        theGameRules.put(rule, value);
    }

    /** True only for a rule set to "true". */
    public boolean func_82766_b(String rule)
    {
        return Boolean.parseBoolean(theGameRules.get(rule));
    }
}
