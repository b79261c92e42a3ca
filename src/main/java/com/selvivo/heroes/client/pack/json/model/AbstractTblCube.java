package com.selvivo.heroes.client.pack.json.model;

/**
 * A cube as read from a model file, able to build its shape in a model.
 */
public abstract class AbstractTblCube
{
    /**
     * Builds this cube's shape, registered in the model by name, or returns null when it makes
     * none.
     */
    public abstract AbstractTblModelRenderer create(TblModelBase model);
}
