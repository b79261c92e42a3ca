package com.selvivo.heroes.common.config;

import java.util.HashMap;
import java.util.Map;

/**
 * A setting that can be changed while the game runs, found by its key. sync tells whether clients
 * need its value too.
 */
public class Rule<T>
{
    /**
     * One map for rules of every value type, so callers of get(key) must cast the value
     * themselves.
     */
    private static final Map<String, Rule<?>> RULES = new HashMap<>();

    public final boolean sync;
    private T value;

    public Rule(T defValue, boolean sync)
    {
        this.value = defValue;
        this.sync = sync;
    }

    public T get()
    {
        return value;
    }

    public void set(T value)
    {
        this.value = value;
    }

    /**
     * A later rule under the same key replaces the earlier one.
     */
    public static void register(String key, Rule<?> rule)
    {
        RULES.put(key, rule);
    }

    public static Rule<?> get(String key)
    {
        // Null for a key never registered.
        return RULES.get(key);
    }
}
