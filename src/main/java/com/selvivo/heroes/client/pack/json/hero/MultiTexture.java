package com.selvivo.heroes.client.pack.json.hero;

import java.util.Arrays;

/**
 * The texture keys of a model: the base texture first, then the ones drawn over it, such as the
 * glowing parts.
 */
public class MultiTexture
{
    private String[] keys;

    private MultiTexture(String... keys)
    {
        this.keys = keys;
    }

    /**
     * No textures yet.
     */
    public static MultiTexture undefined()
    {
        return new MultiTexture();
    }

    public void set(String... keys)
    {
        // Copies the array, so later changes to the caller's array don't reach this one.
        this.keys = Arrays.copyOf(keys, keys.length);
    }

    public void set(MultiTexture other)
    {
        keys = other.keys;
    }

    /**
     * The key at the index, or null if there is none.
     */
    public String get(int index)
    {
        // An index past the end gives null rather than throwing, so every index of undefined()
        // gives null. A negative index still throws.
        return index < keys.length ? keys[index] : null;
    }
}
