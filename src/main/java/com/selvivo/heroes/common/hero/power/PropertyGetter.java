package com.selvivo.heroes.common.hero.power;

/**
 * The value a modifier entry gives one property; subclasses work it out when asked.
 */
public class PropertyGetter<T>
{
    protected final ModifierEntry entry;
    protected final PathJoiner key;
    protected final T value;

    public PropertyGetter(ModifierEntry entry, PathJoiner key, T value)
    {
        this.entry = entry;
        this.key = key;
        this.value = value;
    }

    public T get()
    {
        // The base getter returns the value as given. PowerPropertyFloat and PowerPropertyInt
        // override this to scale it.
        return value;
    }
}
