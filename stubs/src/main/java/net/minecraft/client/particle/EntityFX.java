/* Stand-in for the engine's particle: particles can't be drawn here. Colour and scale are kept. */
package net.minecraft.client.particle;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/**
 * Keeps the given motion unchanged, where the engine's particle adds random spread and rescales
 * it.
 */
public class EntityFX extends Entity
{
    protected float field_70552_h = 1.0F;
    protected float field_70553_i = 1.0F;
    protected float field_70551_j = 1.0F;
    protected float field_70544_f = 1.0F;

    public EntityFX(World world, double x, double y, double z, double motionX, double motionY, double motionZ)
    {
        super(world);
        func_70107_b(x, y, z);
        field_70159_w = motionX;
        field_70181_x = motionY;
        field_70179_y = motionZ;
    }

    public void func_70538_b(float red, float green, float blue)
    {
        field_70552_h = red;
        field_70553_i = green;
        field_70551_j = blue;
    }

    public EntityFX func_70541_f(float scale)
    {
        field_70544_f *= scale;
        return this;
    }
}
