package com.selvivo.heroes.common.hero;

import net.minecraft.entity.EntityLivingBase;

/**
 * Which hero an entity is: the one whose suit it wears in full.
 */
public class HeroTracker
{
    /**
     * The iteration of which all four worn armor pieces are, or null.
     */
    public static HeroIteration iter(EntityLivingBase entity)
    {
        // Armor slots 1 to 4 are checked. The first piece fixes the iteration, and the others must
        // be the very same instance, which HeroIteration.get hands back for equal keys.
        HeroIteration iter = ItemHeroArmor.get(entity.func_71124_b(1));

        // A non-suit first piece leaves iter null, which skips the loop.
        for (int slot = 2; slot <= 4 && iter != null; ++slot)
        {
            if (ItemHeroArmor.get(entity.func_71124_b(slot)) != iter)
            {
                return null;
            }
        }

        return iter;
    }

    public static Hero get(EntityLivingBase entity)
    {
        HeroIteration iter = iter(entity);
        return iter != null ? iter.hero : null;
    }
}
