package com.selvivo.heroes.common.block;

import com.selvivo.heroes.common.tileentity.TileEntitySuitFabricator;

import net.minecraft.block.BlockDirectional;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * Metadata: bits 0-1 the facing (see DIRECTIONS), bit 2 set when the fabricator stands upright,
 * bit 3 set on its front block, the one that isn't the base.
 */
public class BlockSuitFabricator extends BlockDirectional implements ITileEntityProvider
{
    /**
     * The x and z steps of each facing: south, west, north, east.
     */
    public static final int[][] DIRECTIONS = {{0, 1}, {-1, 0}, {0, -1}, {1, 0}};

    /**
     * Bits 0-1 index DIRECTIONS: metadata 13 (8 + 4 + 1) is a front block, upright, facing west.
     */
    private static final int VERTICAL = 4;
    private static final int FRONT = 8;

    public BlockSuitFabricator()
    {
        super(Material.field_151573_f);
    }

    public static boolean isVertical(int metadata)
    {
        return (metadata & VERTICAL) != 0;
    }

    public static boolean isFront(int metadata)
    {
        return (metadata & FRONT) != 0;
    }

    @Override
    public TileEntity func_149915_a(World world, int metadata)
    {
        // Made whatever the metadata, so base and front blocks each get their own tile.
        return new TileEntitySuitFabricator();
    }
}
