package com.selvivo.heroes.pack;

import com.selvivo.heroes.marketplace.MarketplaceInstallation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HeroPackEngine
{
    public static final Logger LOGGER = LogManager.getLogger("HeroPacks");

    public static final HeroPackEngine INSTANCE = new HeroPackEngine();

    /**
     * Shared by every loader. Each push needs a matching back, as HeroPackHeroLoader does in a
     * finally, or later warnings carry stale names.
     */
    private static final Navigator NAVIGATOR = new Navigator();
    /**
     * Grows only. getLoaders returns a read-only view of this same list, so loaders registered
     * later show through it.
     */
    private static final List<IHeroPackObjectLoader> LOADERS = new ArrayList<>();
    private static final List<MarketplaceInstallation> MISSING_MARKETPLACE_PACKS = new ArrayList<>();

    /**
     * Starts empty, so getSounds has a map to return before any sounds are injected.
     */
    private Map<String, PackSounds> sounds = Collections.emptyMap();

    /**
     * Adds a type of object that hero packs can hold; every pack read after this looks for it.
     */
    public static void registerLoader(IHeroPackObjectLoader loader)
    {
        LOADERS.add(loader);
    }

    public static List<IHeroPackObjectLoader> getLoaders()
    {
        return Collections.unmodifiableList(LOADERS);
    }

    /**
     * The installed marketplace packs found missing from the marketplace while loading.
     */
    public static List<MarketplaceInstallation> getMissingMarketplacePacks()
    {
        return MISSING_MARKETPLACE_PACKS;
    }

    /**
     * Hands the loaded packs' sound events to the sound system, replacing the previous ones.
     */
    public void injectSounds(Map<String, PackSounds> sounds)
    {
        // The map is kept as given, not copied.
        this.sounds = sounds;
    }

    public Map<String, PackSounds> getSounds()
    {
        return sounds;
    }

    /**
     * The path of the file and objects being read, for warnings.
     */
    public static Navigator getNavigator()
    {
        return NAVIGATOR;
    }

    public static void warnWithPath(String message, Object... args)
    {
        LOGGER.warn("[" + NAVIGATOR + "] " + message, args);
    }

    public static void warnWithGivenPath(String path, String message, Object... args)
    {
        LOGGER.warn("[" + path + "] " + message, args);
    }

    public static class Navigator
    {
        private final Deque<String> path = new ArrayDeque<>();

        /**
         * Every access locks the navigator, so toString never sees the deque mid-change.
         */
        public synchronized void push(String name)
        {
            path.addLast(name);
        }

        public synchronized void back()
        {
            // pollLast rather than removeLast, so a back with nothing pushed does nothing instead
            // of throwing.
            path.pollLast();
        }

        @Override
        public synchronized String toString()
        {
            // Pushing "a:b" then "c" gives "a:b > c", so a warning reads "[a:b > c] message".
            return String.join(" > ", path);
        }
    }
}
