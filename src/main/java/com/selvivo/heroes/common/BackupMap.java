package com.selvivo.heroes.common;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that can put its contents aside while it is refilled, and take them back if the refill
 * fails.
 */
public class BackupMap<K, V> extends LinkedHashMap<K, V>
{
    private Map<K, V> backup = new HashMap<>();

    /**
     * Backs up the current entries, then clears the map.
     */
    public void reset()
    {
        // A separate copy, so the clear below leaves it intact; it keeps the entry order.
        backup = new LinkedHashMap<>(this);
        clear();
    }

    /**
     * Puts back the entries of the last reset, dropping whatever was added since.
     */
    public void restore()
    {
        // Before any reset the backup is empty, so restore just empties the map; it can run
        // repeatedly.
        clear();
        putAll(backup);
    }
}
