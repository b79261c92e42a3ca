package com.selvivo.fisktag.common.block;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

/**
 * An invisible, unbreakable wall for closing off a map. Its outline shows only to a player holding
 * one.
 */
public class BlockBarrier extends Block
{
    /**
     * The constructor calls match BlockObjectiveMarker's, value for value.
     */
    public BlockBarrier()
    {
        super(Material.field_151576_e);
        func_149713_g(0);
        func_149722_s();
        func_149752_b(6E6F);
        func_149649_H();
    }

    @Override
    public int func_149645_b()
    {
        // Never drawn in the world.
        return -1;
    }

    @Override
    public boolean func_149662_c()
    {
        // Not opaque, so the faces of the blocks behind it are still drawn.
        return false;
    }

    /**
     * Returns false, like the override above it.
     */
    @Override
    public boolean func_149686_d()
    {
        return false;
    }
}
