/*
 * Maps each JSON "type" name to a factory, so Activation.read builds a fresh instance with its own
 * settings for each parsed activation object.
 */
package com.selvivo.fisktag.common.weapon.activation;

import java.util.function.Supplier;

public enum ActivationType
{
    NORMAL(ActivationNormal::new),
    AUTO(ActivationAuto::new),
    CHARGED(ActivationCharged::new),
    PRECHARGED(ActivationPreCharged::new),
    SHIELD(ActivationShield::new);

    public final Supplier<Activation> activation;

    private ActivationType(Supplier<Activation> activation)
    {
        this.activation = activation;
    }
}
