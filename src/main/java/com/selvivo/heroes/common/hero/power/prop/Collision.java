package com.selvivo.heroes.common.hero.power.prop;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * What a power's effect runs into: blocks, entities, or both.
 */
public class Collision
{
    public final boolean blocks;
    public final boolean entities;

    public Collision(boolean blocks, boolean entities)
    {
        this.blocks = blocks;
        this.entities = entities;
    }

    /**
     * Reads an object with any of "blocks", "entities"; anything but an object gives null and is left
     * unread.
     */
    public static Collision read(JsonReader in) throws IOException
    {
        // peek does not consume, so on a non-object the caller can still read or skip that value.
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            return null;
        }

        // Both kinds default to true, so {} collides with blocks and entities, and a missing key
        // keeps its kind on.
        boolean blocks = true;
        boolean entities = true;
        in.beginObject();

        while (in.hasNext())
        {
            switch (in.nextName())
            {
            case "blocks":
                // Only a JSON boolean is accepted; anything else throws instead of keeping the
                // default.
                blocks = in.nextBoolean();
                break;

            case "entities":
                entities = in.nextBoolean();
                break;

            default:
                in.skipValue();
            }
        }

        in.endObject();
        return new Collision(blocks, entities);
    }
}
