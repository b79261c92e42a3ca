package com.selvivo.heroes.common.tileentity;

/**
 * A tile of a structure that spans several blocks, one of which is its base.
 */
public interface IMultiTile
{
    /**
     * The x, y and z steps from the block with this metadata to the base block; all 0 for the
     * base itself.
     */
    int[] getBaseOffsets(int metadata);
}
