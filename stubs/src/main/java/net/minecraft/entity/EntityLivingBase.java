/* Stand-in for the engine's living entity: the engine can't be had here. */
package net.minecraft.entity;

import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity
{
    public float field_70733_aJ;
    public float field_70732_aI;

    public EntityLivingBase(World world)
    {
        super(world);
    }

    public float func_70678_g(float partialTicks)
    {
        return field_70732_aI + (field_70733_aJ - field_70732_aI) * partialTicks;
    }
}
