package com.selvivo.heroes.common.hero.power.prop;

import com.selvivo.heroes.client.pack.json.JsonType;
import com.selvivo.heroes.common.hero.power.PowerProperty;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * A leap's strength, forward and upward.
 */
public class Leaping
{
    public final float horizontal;
    public final float vertical;

    /**
     * Horizontal comes first, then vertical; both are floats, so a swapped call still compiles.
     */
    public Leaping(float horizontal, float vertical)
    {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    /**
     * Reads an object with any of "horizontal", "vertical"; anything but an object gives null and is left
     * unread.
     */
    public static Leaping read(JsonReader in) throws IOException
    {
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            return null;
        }

        // Both strengths default to 1, so a missing key leaves that direction at 1 rather than 0.
        float horizontal = 1;
        float vertical = 1;
        in.beginObject();

        while (in.hasNext())
        {
            switch (in.nextName())
            {
            case "horizontal":
                // A value that is not a number throws here rather than keeping the default.
                horizontal = (float) in.nextDouble();
                break;

            case "vertical":
                vertical = (float) in.nextDouble();
                break;

            default:
                in.skipValue();
            }
        }

        in.endObject();
        return new Leaping(horizontal, vertical);
    }

    /**
     * Binds the type, so getType gives Leaping.
     */
    public static class Property extends PowerProperty<Leaping>
    {
        public Property(String name)
        {
            // The name is passed on unchanged; JsonType.LEAPING ties the property to this class.
            super(name, JsonType.LEAPING);
        }
    }
}
