package com.selvivo.heroes.common.hero.power.prop;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * A cooldown: its length in ticks and how much of it passes per tick.
 */
public class Cooldown
{
    public final int time;
    public final float recovery;

    public Cooldown(int time, float recovery)
    {
        this.time = time;
        this.recovery = recovery;
    }

    /**
     * Reads an object with any of "time", "recovery"; anything but an object gives null and is left
     * unread.
     */
    public static Cooldown read(JsonReader in) throws IOException
    {
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            return null;
        }

        // With no "time" the cooldown is 0 ticks long.
        int time = 0;
        float recovery = 1;
        in.beginObject();

        while (in.hasNext())
        {
            switch (in.nextName())
            {
            case "time":
                // The time must be a whole number; nextInt throws on a fractional value such as
                // 2.5.
                time = in.nextInt();
                break;

            case "recovery":
                // Defaults to 1 when "recovery" is absent.
                recovery = (float) in.nextDouble();
                break;

            default:
                in.skipValue();
            }
        }

        in.endObject();
        return new Cooldown(time, recovery);
    }
}
