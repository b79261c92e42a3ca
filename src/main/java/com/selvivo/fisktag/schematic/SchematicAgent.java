package com.selvivo.fisktag.schematic;

import net.minecraft.block.Block;
import net.minecraft.world.World;

/**
 * A schematic placed in a world with its lowest corner at x, y, z.
 */
public class SchematicAgent
{
    public final Schematic schematic;
    public final World world;
    public final int x;
    public final int y;
    public final int z;

    public SchematicAgent(Schematic schematic, World world, int x, int y, int z)
    {
        this.schematic = schematic;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * The same placement moved so the origin is the schematic's centre in x and z. Odd sizes round
     * down, as in SpawnLocation and ObjectiveLocation: a width of 31 moves x by -15.
     */
    public SchematicAgent centered()
    {
        return new SchematicAgent(schematic, world, x - schematic.width / 2, y, z - schematic.length / 2);
    }

    /**
     * Sets the world block at the schematic index. Flag 2 sends the change to clients without
     * updating neighbours, so nothing in the map flows, falls or pops off while it is built.
     */
    public void setBlock(int index, Block block, int metadata)
    {
        // Inverts Schematic.indexOf. With width 10 and length 5, index 82 gives a layer of 50, x
        // 2, y 1 and z 3.
        int layer = schematic.width * schematic.length;
        int bx = index % schematic.width;
        int by = index / layer;
        int bz = index % layer / schematic.width;

        world.func_147465_d(x + bx, y + by, z + bz, block, metadata, 2);
    }
}
