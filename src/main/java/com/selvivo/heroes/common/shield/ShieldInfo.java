package com.selvivo.heroes.common.shield;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;

/**
 * A raised shield: how strong it is, where it covers, and how hard a blocked hit pushes back.
 */
public interface ShieldInfo
{
    /**
     * Null means nothing is blocked; see ShieldHelper.canShieldBlock.
     */
    Shield getShield();

    /**
     * Null covers every direction.
     */
    Coverage getCoverage();

    float getKnockback();

    ShieldType getShieldType();

    /**
     * Called after the shield blocked a hit, or was destroyed by it.
     */
    void onShieldHit(EntityLivingBase entity, ItemStack stack, float damage, boolean wasDestroyed);

    /**
     * ITEM is the only kind; ShieldHelper raises shields only from used items.
     */
    enum ShieldType
    {
        /**
         * Raised by using a held item.
         */
        ITEM
    }
}
