package com.selvivo.heroes.common.spell;

import com.selvivo.heroes.client.pack.json.JsonHelper;
import com.selvivo.heroes.client.pack.json.JsonType;
import com.selvivo.heroes.common.hero.power.PowerProperty;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The spells a power lets a hero cast, by name.
 */
public class SpellSet
{
    public final Set<String> spells;

    public SpellSet(Set<String> spells)
    {
        // The given set is wrapped, not copied, so later changes to it still show through here.
        this.spells = Collections.unmodifiableSet(spells);
    }

    /**
     * Reads an array of spell names; anything but an array gives null and is left unread.
     */
    public static SpellSet read(JsonReader in) throws IOException
    {
        // LinkedHashSet keeps the names in file order and drops repeated names.
        return in.peek() == JsonToken.BEGIN_ARRAY ? new SpellSet(JsonHelper.readStringCollection(in, new LinkedHashSet<>())) : null;
    }

    /**
     * Binds the type, so getType gives SpellSet.
     */
    public static class Property extends PowerProperty<SpellSet>
    {
        public Property(String name)
        {
            // The JsonType ties this property to the SPELLS kind of value.
            super(name, JsonType.SPELLS);
        }
    }
}
