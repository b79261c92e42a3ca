/*
 * Something a projectile can hit besides an entity; it exposes bounds and, by default, lets
 * piercing projectiles pass through.
 */
package com.selvivo.heroes.common.projectile;

import net.minecraft.util.AxisAlignedBB;

public interface CollisionObject
{
    AxisAlignedBB getBounds();

    default boolean canPierce(Projectile projectile)
    {
        return true;
    }
}
