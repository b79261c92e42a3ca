package com.selvivo.heroes.common.hero.power.prop;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * A transformation, taking time ticks.
 */
public class Transformation
{
    public final int time;

    public Transformation(int time)
    {
        this.time = time;
    }

    /**
     * Reads an object with any of "time"; anything but an object gives null and is left
     * unread.
     */
    public static Transformation read(JsonReader in) throws IOException
    {
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            return null;
        }

        // With no "time" a transformation takes 20 ticks; nextInt throws on a fractional value
        // such as 20.5.
        int time = 20;
        in.beginObject();

        while (in.hasNext())
        {
            switch (in.nextName())
            {
            case "time":
                time = in.nextInt();
                break;

            default:
                in.skipValue();
            }
        }

        in.endObject();
        return new Transformation(time);
    }
}
