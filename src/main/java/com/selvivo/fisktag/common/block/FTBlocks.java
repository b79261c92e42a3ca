package com.selvivo.fisktag.common.block;

import com.selvivo.fisktag.FiskTag;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;

public class FTBlocks
{
    public static Block barrier;
    public static Block teamSpawnMarker;
    public static Block objectiveMarker;

    /**
     * These fields stay null until this runs.
     */
    public static void register()
    {
        barrier = register(new BlockBarrier(), "barrier");
        teamSpawnMarker = register(new BlockTeamSpawnMarker(), "team_spawn_marker");
        objectiveMarker = register(new BlockObjectiveMarker(), "objective_marker");
    }

    /**
     * The name is the registry name, the unlocalized name and the texture name in the fisktag
     * domain; the spawn marker adds "_side" and "_front" textures to it.
     */
    private static Block register(Block block, String name)
    {
        block.func_149663_c(name);
        // For "barrier", the texture is FiskTag.MODID + ":barrier". The unlocalized and registry
        // names are plain "barrier".
        block.func_149658_d(FiskTag.MODID + ":" + name);
        block.func_149647_a(CreativeTabs.field_78030_b);
        // The registry name must stay the same, or existing worlds lose these blocks.
        GameRegistry.registerBlock(block, name);
        return block;
    }
}
