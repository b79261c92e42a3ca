/*
 * Damage source with no attacking entity. Its death message is a caller-supplied translation key,
 * formatted with the dying entity's formatted name as the only argument. It is marked indirect
 * when constructed.
 */
package com.selvivo.heroes.common.damage;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.IChatComponent;

public class CustomDamageSourceSH extends DamageSourceSH
{
    private final String message;

    public CustomDamageSourceSH(String message)
    {
        super("custom");
        this.message = message;
        getExtendedDamage().setIndirect();
    }

    @Override
    public IChatComponent func_151519_b(EntityLivingBase entity)
    {
        return new ChatComponentTranslation(message, entity.func_145748_c_());
    }
}
