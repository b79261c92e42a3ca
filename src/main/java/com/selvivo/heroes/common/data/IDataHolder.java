package com.selvivo.heroes.common.data;

import com.selvivo.heroes.common.data.var.DataContainer;

/**
 * An entity that keeps its own data vars.
 */
public interface IDataHolder
{
    /**
     * The container that holds this entity's data vars.
     */
    DataContainer getData();
}
