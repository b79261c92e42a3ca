package com.selvivo.heroes.marketplace;

import com.selvivo.heroes.pack.HeroPackLoader;
import com.selvivo.heroes.pack.PackReference;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * What the marketplace knows of the packs in use.
 */
public class MarketplaceHandler
{
    public final Tracker tracker = new Tracker();

    /**
     * The loaded packs by domain, as of the last reload of the hero packs.
     */
    public static class Tracker
    {
        /**
         * Replaced whole, never changed in place. Through volatile, other threads see either the
         * old map or the new one.
         */
        private volatile Map<String, PackReference> loaded = Collections.emptyMap();

        /**
         * Takes the packs the hero pack loader now holds; runs after each pack reload.
         */
        public void reload()
        {
            Map<String, PackReference> map = new HashMap<>();

            for (PackReference ref : HeroPackLoader.INSTANCE.getPacks())
            {
                // Packs sharing a domain leave only the last one listed.
                map.put(ref.domain, ref);
            }

            loaded = map;
        }
    }
}
