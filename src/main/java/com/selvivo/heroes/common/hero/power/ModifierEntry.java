package com.selvivo.heroes.common.hero.power;

import com.selvivo.heroes.common.hero.modifier.Modifier;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A modifier as one power gives it: the modifier's properties with the values the power sets,
 * and the modifier's defaults for the rest.
 */
public class ModifierEntry
{
    public final Modifier modifier;

    private final Map<PowerProperty<?>, PropertyGetter<?>> getters = new HashMap<>();

    public ModifierEntry(Modifier modifier)
    {
        this.modifier = modifier;
        // Every property starts with the modifier's default, so properties the JSON leaves out
        // still read a value.
        modifier.getProperties().forEach(this::set);
    }

    @SuppressWarnings("unchecked")
    private void set(PowerProperty<?> property, Object value)
    {
        // The key matches the one onRegister got, which needs the modifier to be registered
        // already.
        getters.put(property, ((PowerProperty<Object>) property).createGetter(this, new PathJoiner(modifier.getName()).join(property.name), value));
    }

    /**
     * Null for a property the modifier doesn't have.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(PowerProperty<T> property)
    {
        PropertyGetter<?> getter = getters.get(property);
        return getter != null ? (T) getter.get() : null;
    }

    /**
     * Reads {"type": "<modifier>", "<property>": value...}; the type must come first. Properties
     * the modifier doesn't have, and values of the wrong kind, are skipped with a warning.
     */
    public static ModifierEntry read(JsonReader in) throws IOException
    {
        in.beginObject();
        // Only the first name is tried. An empty object, a first name other than "type", a
        // non-string type or an unknown modifier all leave null.
        Modifier modifier = in.hasNext() && in.nextName().equals("type") && in.peek() == JsonToken.STRING ? Modifier.REGISTRY.get(in.nextString()) : null;

        if (modifier == null)
        {
            throw new IOException("A modifier entry must start with the \"type\" of a known modifier");
        }

        ModifierEntry entry = new ModifierEntry(modifier);

        while (in.hasNext())
        {
            String name = in.nextName();
            PowerProperty<?> property = PowerProperty.get(name);

            // Names PowerProperty doesn't know, or that are not attached to this modifier, are
            // skipped.
            if (property == null || !modifier.hasProperty(property))
            {
                HeroPackEngine.warnWithPath("Modifier {} has no property '{}'", modifier, name);
                in.skipValue();
                continue;
            }

            Object value = property.read(in);

            if (value == null)
            {
                HeroPackEngine.warnWithPath("Invalid value for {}", property);

                // Some readers leave a value they can't read, others take it.
                if (in.peek() != JsonToken.NAME && in.peek() != JsonToken.END_OBJECT)
                {
                    in.skipValue();
                }
            }
            else
            {
                // Replaces the default getter, so a property given twice keeps its last value.
                entry.set(property, value);
            }
        }

        in.endObject();
        return entry;
    }
}
