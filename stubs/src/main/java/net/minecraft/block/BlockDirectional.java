/* Stand-in for the engine's block facing one of four ways (bits 0-1 of the metadata): the engine can't be had here. */
package net.minecraft.block;

import net.minecraft.block.material.Material;

public abstract class BlockDirectional extends Block
{
    protected BlockDirectional(Material material)
    {
        super(material);
    }

    public static int func_149895_l(int metadata)
    {
        return metadata & 3;
    }
}
