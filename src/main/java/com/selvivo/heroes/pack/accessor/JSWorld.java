/*
 * Wraps a world for scripts, with the shared NULL instance standing for no world so scripts never
 * receive null. wrap maps null to NULL, and each getter checks the wrapped world and answers 0
 * when there is none, so exists() is how a script tells the two apart.
 */
package com.selvivo.heroes.pack.accessor;

import com.selvivo.heroes.mapper.Accessor;

import net.minecraft.world.World;

/**
 * A world for scripts; NULL stands for none and answers with empty values.
 */
@Accessor
public class JSWorld
{
    public static final JSWorld NULL = new JSWorld(null);

    private final World world;

    private JSWorld(World world)
    {
        this.world = world;
    }

    public static JSWorld wrap(World world)
    {
        return world != null ? new JSWorld(world) : NULL;
    }

    @Accessor.Desc("Checks if this is an actual world.")
    public boolean exists()
    {
        return world != null;
    }

    @Accessor.Desc("Gets the dimension id of this world.")
    public int getDimension()
    {
        return world != null ? world.field_73011_w.field_76574_g : 0;
    }

    @Accessor.Desc("Gets the time of day of this world, in ticks.")
    public long getTime()
    {
        return world != null ? world.func_72820_D() : 0;
    }
}
