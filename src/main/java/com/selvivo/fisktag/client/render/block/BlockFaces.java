/*
 * Draws a whole cube for an inventory slot with each face's icon taken from the given block and
 * metadata, so a caller can show one block with another block's look.
 */
package com.selvivo.fisktag.client.render.block;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.Tessellator;

import org.lwjgl.opengl.GL11;

/**
 * The six faces of a whole block with the icons of a block and metadata, as an inventory item.
 */
class BlockFaces
{
    static void renderInventory(Block block, int metadata, RenderBlocks renderer)
    {
        Tessellator tessellator = Tessellator.field_78398_a;

        renderer.func_147775_a(block);
        // The cube is drawn from 0 to 1, so this shift centres it on the origin; the reverse shift
        // at the end leaves the caller's matrix as it was.
        GL11.glTranslatef(-0.5F, -0.5F, -0.5F);
        tessellator.func_78382_b();
        // Each face sets its outward normal first: down, up, then -z, +z, -x and +x, with the
        // icons of sides 0 to 5 in that order.
        tessellator.func_78375_b(0.0F, -1.0F, 0.0F);
        renderer.func_147768_a(block, 0, 0, 0, block.func_149691_a(0, metadata));
        tessellator.func_78375_b(0.0F, 1.0F, 0.0F);
        renderer.func_147806_b(block, 0, 0, 0, block.func_149691_a(1, metadata));
        tessellator.func_78375_b(0.0F, 0.0F, -1.0F);
        renderer.func_147761_c(block, 0, 0, 0, block.func_149691_a(2, metadata));
        tessellator.func_78375_b(0.0F, 0.0F, 1.0F);
        renderer.func_147734_d(block, 0, 0, 0, block.func_149691_a(3, metadata));
        tessellator.func_78375_b(-1.0F, 0.0F, 0.0F);
        renderer.func_147798_e(block, 0, 0, 0, block.func_149691_a(4, metadata));
        tessellator.func_78375_b(1.0F, 0.0F, 0.0F);
        renderer.func_147764_f(block, 0, 0, 0, block.func_149691_a(5, metadata));
        tessellator.func_78381_a();
        GL11.glTranslatef(0.5F, 0.5F, 0.5F);
    }
}
