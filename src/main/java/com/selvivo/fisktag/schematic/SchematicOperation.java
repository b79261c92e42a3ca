package com.selvivo.fisktag.schematic;

import com.selvivo.fisktag.common.block.IMarkerBlock;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;

/**
 * What a throttled executor does at each block of a schematic.
 */
public enum SchematicOperation
{
    /**
     * Builds the map for a match: every block of the schematic, air included, with marker blocks
     * left out as air.
     */
    LOAD
    {
        @Override
        void apply(SchematicAgent agent, int index)
        {
            Block block = agent.schematic.get(agent.schematic.blockAt(index));

            // Markers are written as air rather than skipped, so a marker already standing in the
            // box is cleared too.
            if (block instanceof IMarkerBlock)
            {
                agent.setBlock(index, Blocks.field_150350_a, 0);
            }
            else
            {
                agent.setBlock(index, block, agent.schematic.metadataAt(index));
            }
        }
    },
    /**
     * Turns the whole box of the schematic into air.
     */
    CLEAR
    {
        @Override
        void apply(SchematicAgent agent, int index)
        {
            agent.setBlock(index, Blocks.field_150350_a, 0);
        }
    },
    /**
     * Builds the map as a preview: every block of the schematic, marker blocks included, so the
     * spawns and objectives can be seen.
     */
    PROJECT
    {
        @Override
        void apply(SchematicAgent agent, int index)
        {
            agent.setBlock(index, agent.schematic.get(agent.schematic.blockAt(index)), agent.schematic.metadataAt(index));
        }
    };

    /**
     * Called once per index, in order from 0 to size() - 1, a slice per tick.
     */
    abstract void apply(SchematicAgent agent, int index);
}
