/*
 * Entity-linked damage source whose death message is a caller-supplied translation key with two
 * arguments. The first is the dying entity's formatted name, the second is the formatted name of
 * the entity held in the inherited field_76386_o. It is marked indirect when constructed.
 */
package com.selvivo.heroes.common.damage;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.IChatComponent;

public class CustomEntityDamageSourceSH extends EntityDamageSourceSH
{
    private final String message;

    public CustomEntityDamageSourceSH(Entity entity, String message)
    {
        super("custom", entity);
        this.message = message;
        getExtendedDamage().setIndirect();
    }

    @Override
    public IChatComponent func_151519_b(EntityLivingBase entity)
    {
        return new ChatComponentTranslation(message, entity.func_145748_c_(), field_76386_o.func_145748_c_());
    }
}
