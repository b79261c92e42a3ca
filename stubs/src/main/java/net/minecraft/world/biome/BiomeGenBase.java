/* Stand-in for the engine's biomes, here only their ids and names: the engine can't be had here. */
package net.minecraft.world.biome;

public class BiomeGenBase
{
    private static final BiomeGenBase[] biomeList = new BiomeGenBase[256];
    private static final String[] NAMES = {"Ocean", "Plains", "Desert", "Extreme Hills", "Forest", "Taiga", "Swampland", "River", "Hell", "Sky", "FrozenOcean", "FrozenRiver", "Ice Plains", "Ice Mountains", "MushroomIsland", "MushroomIslandShore", "Beach", "DesertHills", "ForestHills", "TaigaHills", "Extreme Hills Edge", "Jungle", "JungleHills", "JungleEdge", "Deep Ocean", "Stone Beach", "Cold Beach", "Birch Forest", "Birch Forest Hills", "Roofed Forest", "Cold Taiga", "Cold Taiga Hills", "Mega Taiga", "Mega Taiga Hills", "Extreme Hills+", "Savanna", "Savanna Plateau", "Mesa", "Mesa Plateau F", "Mesa Plateau"};

    static
    {
        for (int i = 0; i < NAMES.length; ++i)
        {
            new BiomeGenBase(i, NAMES[i]);
        }
    }

    public static final BiomeGenBase field_76771_b = biomeList[0];

    public final int field_76756_M;
    public String field_76791_y;

    protected BiomeGenBase(int id, String name)
    {
        field_76756_M = id;
        field_76791_y = name;
        biomeList[id] = this;
    }

    /** All biomes by id; unused ids hold null. */
    public static BiomeGenBase[] func_150565_n()
    {
        return biomeList;
    }

    /** The biome with the id, or null for an unused id or one outside 0 to 255. */
    public static BiomeGenBase func_150568_d(int id)
    {
        // Out of range this stub gives null; the engine logs a warning and gives ocean instead.
        return id >= 0 && id < biomeList.length ? biomeList[id] : null;
    }
}
