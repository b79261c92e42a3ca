/*
 * Renders team spawn marker blocks with their own icons, tinted by the colour row of the team that
 * BlockTeamSpawnMarker reads from the metadata, both in the inventory and in the world.
 */
package com.selvivo.fisktag.client.render.block;

import com.selvivo.fisktag.common.block.BlockTeamSpawnMarker;
import com.selvivo.fisktag.common.game.SpawnTeam;

import cpw.mods.fml.client.registry.ISimpleBlockRenderingHandler;
import cpw.mods.fml.client.registry.RenderingRegistry;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.world.IBlockAccess;

import org.lwjgl.opengl.GL11;

/**
 * Draws a team spawn marker as a plain block tinted in its team's colour: red, blue, or untinted
 * while it has no team.
 */
public enum RenderBlockTeamSpawnMarker implements ISimpleBlockRenderingHandler
{
    INSTANCE;

    public static final int RENDER_ID = RenderingRegistry.getNextAvailableRenderId();

    /**
     * Red, green and blue of the tint, by team ordinal.
     */
    private static final float[][] TINTS = {{1.0F, 0.35F, 0.35F}, {0.35F, 0.5F, 1.0F}, {1.0F, 1.0F, 1.0F}};

    @Override
    public void renderInventoryBlock(Block block, int metadata, int modelId, RenderBlocks renderer)
    {
        // The team's ordinal indexes TINTS directly, so each team needs a row at its place.
        float[] tint = TINTS[BlockTeamSpawnMarker.getTeam(metadata).ordinal()];

        // The GL colour tints this inventory draw and is reset to white after it, so GUI drawing
        // that follows is not tinted.
        GL11.glColor4f(tint[0], tint[1], tint[2], 1.0F);
        BlockFaces.renderInventory(block, metadata, renderer);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    public boolean renderWorldBlock(IBlockAccess world, int x, int y, int z, Block block, int modelId, RenderBlocks renderer)
    {
        SpawnTeam team = BlockTeamSpawnMarker.getTeam(world.func_72805_g(x, y, z));
        float[] tint = TINTS[team.ordinal()];
        // In the world the tint is handed to the renderer's coloured standard-block draw instead
        // of the GL colour; the result is whether anything was drawn.
        return renderer.func_147736_d(block, x, y, z, tint[0], tint[1], tint[2]);
    }

    @Override
    public boolean shouldRender3DInInventory(int modelId)
    {
        return true;
    }

    @Override
    public int getRenderId()
    {
        return RENDER_ID;
    }
}
