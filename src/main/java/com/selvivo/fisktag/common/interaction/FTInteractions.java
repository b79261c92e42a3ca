/*
 * Its register method adds InteractionPlaceShield to the shared Interaction registry.
 */
package com.selvivo.fisktag.common.interaction;

import com.selvivo.heroes.common.interaction.Interaction;

public class FTInteractions
{
    public static void register()
    {
        Interaction.register(new InteractionPlaceShield());
    }
}
