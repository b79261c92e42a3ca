package com.selvivo.heroes.pack;

/**
 * A registry filled from hero packs: reset puts its entries aside, inject fills it from a finished
 * reload, and restore takes the old entries back when the reload failed.
 */
public interface IRestorableRegistry
{
    void reset();

    /**
     * Undoes reset; it is used instead of inject when the reload failed.
     */
    void restore();

    void inject(ReloadContainer reload);
}
