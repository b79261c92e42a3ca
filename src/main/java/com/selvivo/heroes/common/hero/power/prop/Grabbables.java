package com.selvivo.heroes.common.hero.power.prop;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * What a grab can take hold of: entities, blocks, or both.
 */
public class Grabbables
{
    public final boolean entities;
    public final boolean blocks;

    /**
     * Entities come first here but blocks first in Collision; both are booleans, so a swapped call
     * still compiles.
     */
    public Grabbables(boolean entities, boolean blocks)
    {
        this.entities = entities;
        this.blocks = blocks;
    }

    /**
     * Reads an object with any of "entities", "blocks"; anything but an object gives null and is left
     * unread.
     */
    public static Grabbables read(JsonReader in) throws IOException
    {
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            return null;
        }

        boolean entities = true;
        // Unlike entities, blocks default to false: {} grabs entities only, and {"blocks": true}
        // grabs both.
        boolean blocks = false;
        in.beginObject();

        while (in.hasNext())
        {
            switch (in.nextName())
            {
            case "entities":
                entities = in.nextBoolean();
                break;

            case "blocks":
                blocks = in.nextBoolean();
                break;

            default:
                in.skipValue();
            }
        }

        in.endObject();
        return new Grabbables(entities, blocks);
    }
}
