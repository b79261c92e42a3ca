package com.gtnewhorizons.angelica.mixins.interfaces;

/**
 * Test stand-in for the renderer mod's extension interface, which the compat module looks up.
 */
public interface IRenderGlobalExt
{
    /**
     * Takes and returns nothing, so callers can only observe that it ran.
     */
    void scheduleTerrainUpdate();
}
