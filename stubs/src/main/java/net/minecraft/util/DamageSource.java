/* Stand-in for the engine's damage source: the engine can't be had here. */
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

public class DamageSource
{
    public final String field_76373_n;
    private boolean canHarmInCreative;
    private boolean explosion;

    public DamageSource(String type)
    {
        field_76373_n = type;
    }

    public Entity func_76346_g()
    {
        return null;
    }

    /** Whether players who take no damage (creative) are hurt anyway. */
    public boolean func_76357_e()
    {
        return canHarmInCreative;
    }

    protected DamageSource func_76359_i()
    {
        canHarmInCreative = true;
        return this;
    }

    public IChatComponent func_151519_b(EntityLivingBase entity)
    {
        // Never the .player key, unlike the engine.
        return new ChatComponentTranslation("death.attack." + field_76373_n, entity.func_145748_c_());
    }

    /** Marks the source as an explosion. */
    public DamageSource func_94540_d()
    {
        explosion = true;
        return this;
    }
}
