package com.selvivo.fisktag;

import java.util.Locale;

/**
 * FiskTag's own sound events; toString gives the name they have in the mod's sounds.json, e.g.
 * LOADOUT_CLICK is "fisktag:loadout.click".
 */
public enum FiskTagSounds
{
    LOADOUT_CLOSE,
    LOADOUT_CLICK,
    LOADOUT_HOVER;

    private final String name;

    private FiskTagSounds()
    {
        // For example, LOADOUT_HOVER becomes "fisktag:loadout.hover". Locale.ROOT keeps the
        // lowering the same under any default locale.
        name = FiskTag.MODID + ":" + name().toLowerCase(Locale.ROOT).replace('_', '.');
    }

    @Override
    public String toString()
    {
        return name;
    }
}
