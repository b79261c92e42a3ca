/*
 * Holds one power, with its name and its modifier entries in file order. Power.Adapter reads a
 * single JSON object into a Power. ModifierEntry.read parses each element of "modifiers".
 */
package com.selvivo.heroes.common.hero.power;

import com.selvivo.heroes.client.pack.json.JsonTypeDeserializer;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A power heroes can have, read from a pack's data/powers/ folder:
 * {"name": "<lang key>", "modifiers": [{"type": "<modifier>", ...}]}.
 */
public class Power
{
    public final String name;
    public final List<ModifierEntry> modifiers;

    public Power(String name, List<ModifierEntry> modifiers)
    {
        this.name = name;
        // The list passed in is wrapped as a read-only view.
        this.modifiers = Collections.unmodifiableList(modifiers);
    }

    public static class Adapter extends JsonTypeDeserializer<Power>
    {
        @Override
        public Power deserialize(JsonReader in) throws IOException
        {
            // Stays null when the object has no "name" key.
            String name = null;
            List<ModifierEntry> modifiers = new ArrayList<>();

            in.beginObject();

            while (in.hasNext())
            {
                switch (in.nextName())
                {
                case "name":
                    name = in.nextString();
                    break;

                case "modifiers":
                    in.beginArray();

                    while (in.hasNext())
                    {
                        // An IOException from any entry propagates, so one bad entry fails the
                        // whole power.
                        modifiers.add(ModifierEntry.read(in));
                    }

                    in.endArray();
                    break;

                default:
                    // Unknown keys are skipped with their whole value, nested objects and arrays
                    // included.
                    in.skipValue();
                }
            }

            in.endObject();
            return new Power(name, modifiers);
        }
    }
}
