package com.selvivo.heroes.client.pack.json.model;

/**
 * A model as read from its file, from which drawable models are built.
 */
public interface ITblModel
{
    /**
     * A new drawable model; each call builds a separate one.
     */
    TblModelBase create();

    /**
     * The same model mirrored across the X axis, left for right.
     */
    ITblModel inverted();

    /**
     * The same model with every box grown by the amount on each side, in model units.
     */
    ITblModel inflated(float amount);
}
