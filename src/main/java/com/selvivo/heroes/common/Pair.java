package com.selvivo.heroes.common;

/**
 * Two values held together, such as a suit and a weapon handed out at once.
 */
public class Pair<K, V>
{
    private final K key;
    private final V value;

    /**
     * Either value may be null; nothing checks them.
     */
    public Pair(K key, V value)
    {
        this.key = key;
        this.value = value;
    }

    public static <K, V> Pair<K, V> of(K key, V value)
    {
        return new Pair<>(key, value);
    }

    public K getKey()
    {
        return key;
    }

    public V getValue()
    {
        return value;
    }
}
