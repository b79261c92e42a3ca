/*
 * Checks that AngelicaCompat detects the Angelica mod only once the loader reports it, and then
 * forwards terrain updates to a RenderGlobal that implements Angelica's extension interface.
 * Detection happens inside init, so init is called again after Loader.markLoaded. The nested
 * subclass counts scheduleTerrainUpdate calls to show the forward reached it.
 */
package com.selvivo.heroes.compat;

import static org.junit.Assert.*;

import com.gtnewhorizons.angelica.mixins.interfaces.IRenderGlobalExt;

import cpw.mods.fml.common.Loader;

import net.minecraft.client.renderer.RenderGlobal;

import org.junit.Test;

public class AngelicaCompatTest
{
    private static class AngelicaRenderGlobal extends RenderGlobal implements IRenderGlobalExt
    {
        /**
         * Counts the calls forwarded to this renderer; the test expects exactly one.
         */
        int updates;

        @Override
        public void scheduleTerrainUpdate()
        {
            ++updates;
        }
    }

    @Test
    public void hookIsFoundOnlyWhenAngelicaIsLoaded()
    {
        AngelicaCompat.init();
        assertFalse(AngelicaCompat.isLoaded());
        assertFalse(AngelicaCompat.isEnabled());

        Loader.markLoaded("angelica");
        AngelicaCompat.init();
        assertTrue(AngelicaCompat.isLoaded());
        assertTrue(AngelicaCompat.isEnabled());

        AngelicaRenderGlobal renderGlobal = new AngelicaRenderGlobal();
        AngelicaCompat.scheduleTerrainUpdate(renderGlobal);
        assertEquals(1, renderGlobal.updates);
    }
}
