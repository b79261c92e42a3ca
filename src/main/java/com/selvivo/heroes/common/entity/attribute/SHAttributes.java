package com.selvivo.heroes.common.entity.attribute;

import com.selvivo.heroes.common.hero.Hero;

import net.minecraft.entity.EntityLivingBase;

/**
 * Entry point for the attribute changes a suit makes.
 */
public class SHAttributes
{
    /**
     * How the entity's hero changes the attribute, or null when there is no hero or it leaves the
     * attribute alone.
     */
    public static AttributeWrapper getAttribute(EntityLivingBase entity, Hero hero, ArmorAttribute attribute)
    {
        // A null hero gives null without calling into Hero.
        return hero != null ? hero.getAttribute(attribute) : null;
    }
}
