package com.selvivo.fisktag.common.block;

import com.selvivo.fisktag.client.render.block.RenderBlockObjectiveMarker;
import com.selvivo.fisktag.common.game.ObjectiveLocation.ObjectiveType;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

/**
 * Marker block for a control point. Its metadata is the ordinal of the ObjectiveType (0 neutral, 1
 * red, 2 blue), which FTMap.loadSchematic reads back.
 */
public class BlockObjectiveMarker extends Block implements IMarkerBlock
{
    /**
     * The constructor calls match BlockBarrier's.
     */
    public BlockObjectiveMarker()
    {
        super(Material.field_151576_e);
        func_149713_g(0);
        func_149722_s();
        func_149752_b(6E6F);
        func_149649_H();
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ)
    {
        // The client leaves the metadata alone and gets the new value from the server's update.
        if (!world.field_72995_K)
        {
            // Steps to the next type in declaration order, wrapping from BLUE back to NEUTRAL.
            // Flag 2 sends the change to clients.
            world.func_72921_c(x, y, z, ObjectiveType.fromOrdinal(world.func_72805_g(x, y, z)).cycle().ordinal(), 2);
        }

        // Returns true on both sides so the click is consumed even where nothing changes.
        return true;
    }

    /**
     * Null is a valid answer here and means the block has no box.
     */
    @Override
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z)
    {
        // With no collision box, entities pass through the marker.
        return null;
    }

    @Override
    public int func_149645_b()
    {
        // Drawn by RenderBlockObjectiveMarker rather than as an invisible block like the barrier.
        return RenderBlockObjectiveMarker.RENDER_ID;
    }

    @Override
    public int func_149656_h()
    {
        return 2;
    }
}
