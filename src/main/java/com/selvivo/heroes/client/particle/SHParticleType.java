package com.selvivo.heroes.client.particle;

import net.minecraft.client.particle.EntityFX;
import net.minecraft.client.particle.EntitySmokeFX;
import net.minecraft.world.World;

/**
 * The mod's particles. Each reads the three values given with it in its own way.
 */
public enum SHParticleType
{
    /**
     * Smoke in a colour: the values are its red, green and blue, each from 0 to 1.
     */
    ENERGY_SMOKE
    {
        @Override
        public EntityFX create(World world, double x, double y, double z, double a, double b, double c)
        {
            // The motion values are passed as 0, so a, b and c serve only as colour.
            EntityFX particle = new EntitySmokeFX(world, x, y, z, 0, 0, 0);
            // Narrowed to float; values outside 0 to 1 are passed on as they are.
            particle.func_70538_b((float) a, (float) b, (float) c);
            return particle;
        }
    };

    public abstract EntityFX create(World world, double x, double y, double z, double a, double b, double c);
}
