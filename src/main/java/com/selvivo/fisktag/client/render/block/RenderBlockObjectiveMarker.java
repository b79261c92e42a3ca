/*
 * Renders objective marker blocks by reading the marker's metadata as an objective type ordinal
 * and using the wool icon for that type's wool metadata.
 */
package com.selvivo.fisktag.client.render.block;

import com.selvivo.fisktag.common.game.ObjectiveLocation.ObjectiveType;

import cpw.mods.fml.client.registry.ISimpleBlockRenderingHandler;
import cpw.mods.fml.client.registry.RenderingRegistry;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.init.Blocks;
import net.minecraft.world.IBlockAccess;

/**
 * Draws an objective marker as a block of wool in its type's colour: white for neutral, red or
 * blue.
 */
public enum RenderBlockObjectiveMarker implements ISimpleBlockRenderingHandler
{
    INSTANCE;

    public static final int RENDER_ID = RenderingRegistry.getNextAvailableRenderId();

    @Override
    public void renderInventoryBlock(Block block, int metadata, int modelId, RenderBlocks renderer)
    {
        // The inventory shows the wool block itself, with the type's wool metadata.
        BlockFaces.renderInventory(Blocks.field_150325_L, ObjectiveType.fromOrdinal(metadata).metadata, renderer);
    }

    @Override
    public boolean renderWorldBlock(IBlockAccess world, int x, int y, int z, Block block, int modelId, RenderBlocks renderer)
    {
        ObjectiveType type = ObjectiveType.fromOrdinal(world.func_72805_g(x, y, z));

        // The wool's side 0 icon is set on the renderer just for this block's standard draw and
        // removed straight after, so blocks drawn later keep their own icons.
        renderer.func_147757_a(Blocks.field_150325_L.func_149691_a(0, type.metadata));
        boolean rendered = renderer.func_147784_q(block, x, y, z);
        renderer.func_147771_a();
        return rendered;
    }

    @Override
    public boolean shouldRender3DInInventory(int modelId)
    {
        // True has the inventory draw the marker through renderInventoryBlock as a cube.
        return true;
    }

    @Override
    public int getRenderId()
    {
        return RENDER_ID;
    }
}
