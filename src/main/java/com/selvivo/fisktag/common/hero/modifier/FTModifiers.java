/*
 * Defines the shield modifier's fixed power properties and registers every Modifier-typed constant
 * of this interface under the "fisktag" namespace.
 */
package com.selvivo.fisktag.common.hero.modifier;

import com.selvivo.heroes.common.hero.modifier.Modifier;
import com.selvivo.heroes.common.hero.power.PowerProperty;

public interface FTModifiers
{
    /**
     * InteractionPlaceShield reads width, height and health from this modifier to size the
     * ShieldBarrier, and also uses the height as the depth of its downward fallback probe.
     */
    Modifier SHIELD = new Modifier()
            .addSounds()
            .addProperty(PowerProperty.MAX_WIDTH, 6F)
            .addProperty(PowerProperty.MAX_HEIGHT, 2.5F)
            .addProperty(PowerProperty.HEALTH, 15)
            .addProperty(PowerProperty.COOLDOWN_TIME, 600);

    static void register()
    {
        Modifier.REGISTRY.registerAll("fisktag", FTModifiers.class, Modifier.class);
    }
}
