/*
 * Holds the mod's client-side settings in static fields that load fills from a Forge
 * Configuration, so other client code reads them directly once load has run. Enum-valued settings
 * are stored in the configuration as constant names. Each nested enum supplies its list of allowed
 * names and a get method that maps an unknown name to a default. load also passes the chosen key
 * scheme to every hero key binding before publishing it in keySetup. PerspectivePredicate turns a
 * setting into a live check against the current camera perspective.
 */
package com.selvivo.heroes.common.config;

import com.selvivo.heroes.client.keybinds.KeyBindingHero;
import com.selvivo.heroes.client.keybinds.SHKeyBinding;
import com.selvivo.heroes.client.keybinds.SHKeyBinds;

import cpw.mods.fml.relauncher.Side;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;

public class SHClientConfig
{
    /**
     * Kept as Property handles rather than plain values, unlike the other settings that load
     * reads.
     */
    public static Property databaseBranchPruning;
    public static Property serverPrompt;
    public static Property marketplacePrompt;

    public static int heroRendererTimeout;

    /**
     * Starts true and is never read from the configuration in load.
     */
    public static boolean serverButton = true;
    public static boolean useMiles;
    public static boolean showKeys;
    public static boolean gameboiiAnimations;

    /**
     * These five enum fields start at the same defaults that load passes to the configuration.
     */
    public static KeySetup keySetup = KeySetup.CVBFG;
    public static ScreenCorner hudAlign = ScreenCorner.TOP_RIGHT;
    public static ScreenSide quiverHotbarAlign = ScreenSide.RIGHT;
    public static PerspectivePredicate oldLightning = PerspectivePredicate.NEVER;
    public static PerspectivePredicate screenTilt = PerspectivePredicate.ALWAYS;

    public static void load(Configuration config, Side side)
    {
        databaseBranchPruning = config.get("Client", "Prune Suit Database Branches", true, "Whether or not branches of duplicate nodes should be hidden and displayed as a single \"branch node\" in the Suit Database.");
        serverPrompt = config.get("Internal", "Official Server Prompt", 0);
        marketplacePrompt = config.get("Internal", "HeroPack Marketplace Prompt", 0);

        // Allowed range is 0 to 60000 milliseconds, with 10000 as the default.
        heroRendererTimeout = config.getInt("HeroRenderer Timeout", "Client", 10000, 0, 60000, "Returns in milliseconds how long loading a HeroRenderer model is allowed to take before throwing an error.");
        useMiles = config.getBoolean("Use Miles", "Client", false, "If enabled, speed will be displayed using miles per hour rather than kilometers per hour.");
        showKeys = config.getBoolean("Show Keys", "Client", true, "If enabled, the keys used for the worn suit will be displayed in the top-left of the screen.");
        gameboiiAnimations = config.getBoolean("Gameboii Animations", "Client", true, "If enabled, the buttons on the Gameboii console will animate when you press the corresponding keys.");
        // Each enum setting is read as a constant name limited to that enum's KEYS and turned back
        // into a constant by its get method. An unrecognised name falls back to a default: a
        // hand-edited "MIDDLE" yields TOP_RIGHT here.
        hudAlign = ScreenCorner.get(config.getString("HUD Align", "Client", ScreenCorner.TOP_RIGHT.name(), "The corner of the screen with which the heads up display will be aligned.", ScreenCorner.KEYS));
        quiverHotbarAlign = ScreenSide.get(config.getString("Quiver Hotbar Align", "Client", ScreenSide.RIGHT.name(), "The side of the screen with which the quiver hotbar will be aligned.", ScreenSide.KEYS));
        oldLightning = PerspectivePredicate.get(config.getString("Old Lightning Rendering", "Client", PerspectivePredicate.NEVER.name(), "The circumstances under which the old rendering for speedster lightning will be used instead.", PerspectivePredicate.KEYS));
        screenTilt = PerspectivePredicate.get(config.getString("Controlled Flight Screen Tilting", "Client", PerspectivePredicate.ALWAYS.name(), "Should the screen tilt when boosting and turning with Controlled Flight?", PerspectivePredicate.KEYS));

        // Held in a local first, so keySetup changes only after every hero key binding has loaded
        // the new scheme.
        KeySetup setup = KeySetup.get(config.getString("Key Setup", "Client", KeySetup.CVBFG.name(), "The default keybind scheme to be used for suits.", KeySetup.KEYS));

        for (SHKeyBinding key : SHKeyBinds.KEY_MAPPINGS)
        {
            // Only KeyBindingHero entries take a key scheme; other entries in KEY_MAPPINGS are
            // left as they are.
            if (key instanceof KeyBindingHero)
            {
                ((KeyBindingHero) key).load(setup);
            }
        }

        keySetup = setup;
        // Runs last, after all hero keys have taken their new codes.
        KeyBinding.func_74508_b();
    }

    /**
     * Each corner is a pair of flags: top picks the upper edge and left picks the left edge, so
     * BOTTOM_LEFT is top=false, left=true.
     */
    public enum ScreenCorner
    {
        TOP_RIGHT(true, false),
        TOP_LEFT(true, true),
        BOTTOM_RIGHT(false, false),
        BOTTOM_LEFT(false, true);

        public final boolean top;
        public final boolean left;

        private static final String[] KEYS = new String[values().length];

        /**
         * An enum's static block runs after all its constants exist, so values() is complete here;
         * filling by ordinal keeps KEYS in declaration order.
         */
        static
        {
            for (ScreenCorner e : values())
            {
                KEYS[e.ordinal()] = e.name();
            }
        }

        private ScreenCorner(boolean top, boolean left)
        {
            this.top = top;
            this.left = left;
        }

        public static ScreenCorner get(String key)
        {
            try
            {
                return ScreenCorner.valueOf(key);
            }
            catch (IllegalArgumentException e)
            {
                // Matches the default name that load passes to the configuration.
                return TOP_RIGHT;
            }
        }
    }

    public enum ScreenSide
    {
        RIGHT,
        LEFT;

        /**
         * Written out by hand, so it must list the same names as the constants.
         */
        private static final String[] KEYS = { "RIGHT", "LEFT" };

        public boolean left()
        {
            return this == LEFT;
        }

        public static ScreenSide get(String key)
        {
            // Any string other than exactly "LEFT", including null or lowercase "left", gives
            // RIGHT, so no exception handling is needed.
            return LEFT.name().equals(key) ? LEFT : RIGHT;
        }
    }

    public enum PerspectivePredicate
    {
        NEVER,
        THIRD_PERSON_ONLY,
        FIRST_PERSON_ONLY,
        ALWAYS;

        private static final String[] KEYS = new String[values().length];

        static
        {
            for (PerspectivePredicate e : values())
            {
                KEYS[e.ordinal()] = e.name();
            }
        }

        public boolean test()
        {
            // NEVER has no case of its own and falls to default, returning false.
            switch (this)
            {
                case FIRST_PERSON_ONLY:
                    // A perspective setting of 0 counts as first person, and only that value makes
                    // this true.
                    return Minecraft.func_71410_x().field_71474_y.field_74320_O == 0;
                case THIRD_PERSON_ONLY:
                    // Defined as the negation of the first-person check, so every nonzero
                    // perspective value counts as third person.
                    return !FIRST_PERSON_ONLY.test();
                case ALWAYS:
                    return true;
                default:
                    return false;
            }
        }

        public static PerspectivePredicate get(String key)
        {
            try
            {
                return PerspectivePredicate.valueOf(key);
            }
            catch (IllegalArgumentException e)
            {
                return NEVER;
            }
        }
    }

    /**
     * Each constant holds five key codes, kept in the order written, and load hands the chosen
     * constant to each KeyBindingHero.
     */
    public enum KeySetup
    {
        // LWJGL keyboard codes
        CVBFG(
            46,
            47,
            48,
            33,
            34),
        CVBNM(
            46,
            47,
            48,
            49,
            50),
        NMJKH(
            49,
            50,
            36,
            37,
            35),
        XCVBN(
            45,
            46,
            47,
            48,
            49);

        public final int[] keys;

        private static final String[] KEYS = new String[values().length];

        static
        {
            for (KeySetup e : values())
            {
                KEYS[e.ordinal()] = e.name();
            }
        }

        private KeySetup(int... keys)
        {
            this.keys = keys;
        }

        public static KeySetup get(String key)
        {
            try
            {
                return KeySetup.valueOf(key);
            }
            catch (IllegalArgumentException e)
            {
                // Unrecognised names fall back to CVBFG, the same default that load uses.
                return CVBFG;
            }
        }
    }
}
