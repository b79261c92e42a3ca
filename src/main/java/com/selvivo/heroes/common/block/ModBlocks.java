package com.selvivo.heroes.common.block;

import com.selvivo.heroes.common.tileentity.TileEntitySuitFabricator;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;

public class ModBlocks
{
    public static final Block suitFabricator = new BlockSuitFabricator();
    /**
     * Only this fabricator can print cosmic heroes.
     */
    public static final Block cosmicFabricator = new BlockSuitFabricator();

    /**
     * Puts the blocks in the block registry under this mod's domain, and the fabricators' tile
     * entity under its saved name.
     */
    public static void register()
    {
        // These names are the blocks' registry keys and worlds refer to the blocks by them, so
        // renaming one loses the blocks already placed.
        GameRegistry.registerBlock(suitFabricator, "suit_fabricator");
        GameRegistry.registerBlock(cosmicFabricator, "cosmic_suit_fabricator");
        // Saved tile entities carry this name, so changing it leaves those saved under the old one
        // unloaded.
        GameRegistry.registerTileEntity(TileEntitySuitFabricator.class, "fiskheroes:suit_fabricator");
    }
}
