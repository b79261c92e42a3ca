/* Stand-in for the engine's entity: the engine can't be had here. */
package net.minecraft.entity;

import net.minecraft.world.World;

public abstract class Entity
{
    public World field_70170_p;
    public float field_70125_A;
    public float field_70127_C;

    public Entity(World world)
    {
        field_70170_p = world;
    }

    public String func_70005_c_()
    {
        return getClass().getSimpleName();
    }
}
