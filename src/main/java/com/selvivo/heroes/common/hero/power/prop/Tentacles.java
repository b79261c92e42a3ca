package com.selvivo.heroes.common.hero.power.prop;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * The tentacles a power gives: how many, and how long in blocks.
 */
public class Tentacles
{
    public final int count;
    public final float length;

    /**
     * The count is an int and the length a float.
     */
    public Tentacles(int count, float length)
    {
        this.count = count;
        this.length = length;
    }

    /**
     * Reads an object with any of "count", "length"; anything but an object gives null and is left
     * unread.
     */
    public static Tentacles read(JsonReader in) throws IOException
    {
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            return null;
        }

        // Defaults, when the keys are absent: 4 tentacles, each 4 blocks long.
        int count = 4;
        float length = 4;
        in.beginObject();

        while (in.hasNext())
        {
            switch (in.nextName())
            {
            case "count":
                // The count must be a whole number; nextInt throws on a value such as 2.5.
                count = in.nextInt();
                break;

            case "length":
                length = (float) in.nextDouble();
                break;

            default:
                in.skipValue();
            }
        }

        in.endObject();
        return new Tentacles(count, length);
    }
}
