package com.selvivo.fisktag;

import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Function;

/**
 * A registry entry held by its key and looked up when first needed, so it can be kept across hero
 * pack reloads. References stay listed for refreshAll until marked transient; the list holds them
 * weakly, so a reference whose owner is gone drops out by itself.
 */
public class RegistryReference<T>
{
    /**
     * Keyed by identity, since equals is not overridden. WeakHashMap is not synchronized, so every
     * access locks the set.
     */
    private static final Set<RegistryReference<?>> REFERENCES = Collections.newSetFromMap(new WeakHashMap<>());

    private final Function<String, T> resolver;

    private String key;
    private T value;

    private RegistryReference(String key, Function<String, T> resolver)
    {
        this.key = key;
        this.resolver = resolver;

        synchronized (REFERENCES)
        {
            REFERENCES.add(this);
        }
    }

    /**
     * With no key, get returns null until set is called.
     */
    public static <T> RegistryReference<T> of(Function<String, T> resolver)
    {
        return new RegistryReference<>(null, resolver);
    }

    public static <T> RegistryReference<T> of(String key, Function<String, T> resolver)
    {
        return new RegistryReference<>(key, resolver);
    }

    /**
     * Null when no key is set or nothing is registered under it; a miss is looked up again on the
     * next call.
     */
    public T get()
    {
        if (value == null && key != null)
        {
            // A null result is not kept, so a miss is looked up again on the next call.
            value = resolver.apply(key);
        }

        return value;
    }

    public Optional<T> optional()
    {
        return Optional.ofNullable(get());
    }

    public String getKey()
    {
        return key;
    }

    /**
     * Null clears the reference.
     */
    public void set(String key)
    {
        this.key = key;
        // The cached entry belongs to the old key, so it is dropped and the new key is looked up
        // on the next get.
        value = null;
    }

    /**
     * True when no key is set, even if a set key resolves to nothing.
     */
    public boolean isEmpty()
    {
        return key == null;
    }

    /**
     * Copies the cached entry along with the key, so no new lookup is needed. Whether this
     * reference is listed is not changed.
     */
    public void copy(RegistryReference<T> other)
    {
        key = other.key;
        value = other.value;
    }

    /**
     * Drops the reference from the list that refreshAll visits, for a reference whose owner is
     * being thrown away or is rebuilt on every reload itself.
     */
    public RegistryReference<T> markTransient()
    {
        synchronized (REFERENCES)
        {
            REFERENCES.remove(this);
        }

        return this;
    }

    /**
     * Forgets every listed reference's looked-up entry, so each one is looked up again in the
     * reloaded registries.
     */
    public static void refreshAll()
    {
        synchronized (REFERENCES)
        {
            for (RegistryReference<?> ref : REFERENCES)
            {
                // Only the cached entry is cleared; the key stays, so the next get resolves it
                // again.
                ref.value = null;
            }
        }
    }
}
