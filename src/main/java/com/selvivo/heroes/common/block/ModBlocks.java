package com.selvivo.heroes.common.block;

import net.minecraft.block.Block;

public class ModBlocks
{
    public static final Block suitFabricator = new BlockSuitFabricator();
    /**
     * Only this fabricator can print cosmic heroes.
     */
    public static final Block cosmicFabricator = new BlockSuitFabricator();
}
