package com.selvivo.heroes.client.particle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.EntityFX;

public class SHParticlesClient
{
    /**
     * Adds a particle of the type to the client world, unless the viewer is farther from it than
     * range blocks; returns the particle added, or null.
     */
    public static EntityFX spawnParticleClient(SHParticleType type, double x, double y, double z, double a, double b, double c, double range)
    {
        Minecraft mc = Minecraft.func_71410_x();

        // Squared distances spare a square root: range 16 is compared against 256, and a negative
        // range acts like its positive. Returns null while either the world or the viewer is
        // unset.
        if (mc.field_71441_e == null || mc.field_71451_h == null || mc.field_71451_h.func_70092_e(x, y, z) > range * range)
        {
            return null;
        }

        EntityFX particle = type.create(mc.field_71441_e, x, y, z, a, b, c);
        mc.field_71452_i.func_78873_a(particle);
        return particle;
    }
}
