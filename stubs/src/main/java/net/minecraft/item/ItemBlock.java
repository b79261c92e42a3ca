/* Stand-in for the engine's item that places a block: the engine can't be had here. */
package net.minecraft.item;

import net.minecraft.block.Block;

public class ItemBlock extends Item
{
    protected final Block field_150939_a;

    public ItemBlock(Block block)
    {
        field_150939_a = block;
        BLOCK_ITEMS.put(block, this);
    }
}
