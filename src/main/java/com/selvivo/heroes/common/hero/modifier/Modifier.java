package com.selvivo.heroes.common.hero.modifier;

import com.selvivo.heroes.FiskHeroes;
import com.selvivo.heroes.client.pack.json.sound.SoundDispatcher;
import com.selvivo.heroes.common.hero.power.PathJoiner;
import com.selvivo.heroes.common.hero.power.PowerProperty;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A kind of ability a power can give, with the properties its entries may set and their defaults.
 * Modifiers are made in code and registered by the static fields that hold them, as
 * "<domain>:<field name in lower case>".
 */
public class Modifier
{
    /**
     * Must come before the constants and the static block: static initializers run in textual
     * order, and registerAll needs REGISTRY already built.
     */
    public static final Registry REGISTRY = new Registry();

    /**
     * The mod's own modifiers; they define no properties here, so they never read PowerProperty
     * while their class starts (PowerProperty's constants read them).
     */
    public static final Modifier CACTUS_RECRUITMENT = new Modifier();
    public static final Modifier CHARGED_BEAM = new Modifier();
    public static final Modifier DAMAGE_RESISTANCE = new Modifier();
    public static final Modifier ENERGY_PROJECTION = new Modifier();
    public static final Modifier FIRE_RESISTANCE = new Modifier();
    public static final Modifier FLAME_BLAST = new Modifier();
    public static final Modifier HEALING_FACTOR = new Modifier();
    public static final Modifier HEAT_VISION = new Modifier();
    public static final Modifier REGENERATION = new Modifier();
    public static final Modifier TELEKINESIS = new Modifier();

    static
    {
        // Runs after every constant is built, so every field already holds its modifier.
        // HEAT_VISION, for example, is named "<MODID>:heat_vision".
        REGISTRY.registerAll(FiskHeroes.MODID, Modifier.class, Modifier.class);
    }

    /**
     * Insertion order is kept, so entries build getters and onRegister runs in the order
     * properties were added.
     */
    private final Map<PowerProperty<?>, Object> properties = new LinkedHashMap<>();
    /**
     * Set only by Registry.registerAll.
     */
    private String name;

    /**
     * Lets entries set sound events for this modifier.
     */
    public Modifier addSounds()
    {
        // Entries that set no sounds get SoundDispatcher.EMPTY.
        return addProperty(PowerProperty.SOUND_EVENTS, SoundDispatcher.EMPTY);
    }

    /**
     * Lets entries set the property; entries that don't get value.
     */
    public <T> Modifier addProperty(PowerProperty<T> property, T value)
    {
        // Adding the same property again replaces its default. A property added after registration
        // never gets onRegister.
        properties.put(property, value);
        return this;
    }

    public boolean hasProperty(PowerProperty<?> property)
    {
        return properties.containsKey(property);
    }

    public Map<PowerProperty<?>, Object> getProperties()
    {
        return Collections.unmodifiableMap(properties);
    }

    /**
     * The registry name, or null before registration.
     */
    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return name;
    }

    public static class Registry
    {
        private final Map<String, Modifier> modifiers = new LinkedHashMap<>();

        /**
         * Registers every public static field of holder that holds a modifier of the given type,
         * and tells each of its properties where it now belongs.
         */
        public void registerAll(String domain, Class<?> holder, Class<? extends Modifier> type)
        {
            for (Field field : holder.getFields())
            {
                // Written out in full because this class shadows java.lang.reflect.Modifier. The
                // field's declared type is what gets matched, not its value's type.
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && type.isAssignableFrom(field.getType()))
                {
                    Modifier modifier;

                    try
                    {
                        modifier = (Modifier) field.get(null);
                    }
                    catch (IllegalAccessException e)
                    {
                        throw new IllegalStateException(e);
                    }

                    // Locale.ROOT keeps the lower-casing from depending on the default locale.
                    modifier.name = domain + ":" + field.getName().toLowerCase(Locale.ROOT);
                    // A later field with the same name replaces the earlier one.
                    modifiers.put(modifier.name, modifier);
                    // Each property learns its full key, such as
                    // "<domain>:heat_vision.<property>".
                    modifier.properties.keySet().forEach(t -> t.onRegister(modifier, new PathJoiner(modifier.name).join(t.name)));
                }
            }
        }

        public Modifier get(String key)
        {
            return modifiers.get(key);
        }
    }
}
