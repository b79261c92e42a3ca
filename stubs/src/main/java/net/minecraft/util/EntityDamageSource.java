/* Stand-in for the engine's damage caused by an entity: the engine can't be had here. */
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

public class EntityDamageSource extends DamageSource
{
    protected Entity field_76386_o;

    public EntityDamageSource(String type, Entity entity)
    {
        super(type);
        field_76386_o = entity;
    }

    @Override
    public Entity func_76346_g()
    {
        return field_76386_o;
    }

    @Override
    public IChatComponent func_151519_b(EntityLivingBase entity)
    {
        // Never the .item key, unlike the engine.
        return new ChatComponentTranslation("death.attack." + field_76373_n, entity.func_145748_c_(), field_76386_o.func_145748_c_());
    }
}
