package com.selvivo.heroes.common.hero.power.prop;

import com.selvivo.heroes.client.pack.json.JsonType;
import com.selvivo.heroes.common.hero.power.PowerProperty;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * Climbing up walls, at a speed in blocks per tick.
 */
public class Climbing
{
    public final float speed;

    public Climbing(float speed)
    {
        this.speed = speed;
    }

    /**
     * Reads an object with any of "speed"; anything but an object gives null and is left
     * unread.
     */
    public static Climbing read(JsonReader in) throws IOException
    {
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            return null;
        }

        // Used when "speed" is absent, so an empty object {} climbs at 0.2 blocks per tick.
        float speed = 0.2F;
        in.beginObject();

        while (in.hasNext())
        {
            switch (in.nextName())
            {
            case "speed":
                // A value that is not a number throws here rather than falling back to the
                // default.
                speed = (float) in.nextDouble();
                break;

            default:
                // Unknown keys are skipped whole, nested values included, so the loop resumes at
                // the next name.
                in.skipValue();
            }
        }

        in.endObject();
        return new Climbing(speed);
    }

    /**
     * Binds the type, so getType gives Climbing.
     */
    public static class Property extends PowerProperty<Climbing>
    {
        public Property(String name)
        {
            super(name, JsonType.CLIMBING);
        }
    }
}
