/* Stand-in for the engine's list of its own blocks: the engine can't be had here. */
package net.minecraft.init;

import net.minecraft.block.Block;

public class Blocks
{
    public static final Block field_150350_a = Block.func_149684_b("air");
    public static final Block field_150325_L = Block.func_149684_b("wool");
}
