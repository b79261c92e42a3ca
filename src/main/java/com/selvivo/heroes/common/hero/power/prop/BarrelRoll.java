package com.selvivo.heroes.common.hero.power.prop;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * A barrel roll while flying: degrees turned per tick, and its length in ticks.
 */
public class BarrelRoll
{
    public final float speed;
    public final int duration;

    public BarrelRoll(float speed, int duration)
    {
        this.speed = speed;
        this.duration = duration;
    }

    /**
     * Reads an object with any of "speed", "duration"; anything but an object gives null and is left
     * unread.
     */
    public static BarrelRoll read(JsonReader in) throws IOException
    {
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            // Nothing is consumed here, so ModifierEntry.read finds the value still waiting and
            // skips it.
            return null;
        }

        // Defaults for keys that are left out: 30 degrees a tick for 12 ticks, which is 360
        // degrees, one full turn.
        float speed = 30;
        int duration = 12;
        in.beginObject();

        while (in.hasNext())
        {
            switch (in.nextName())
            {
            case "speed":
                speed = (float) in.nextDouble();
                break;

            case "duration":
                duration = in.nextInt();
                break;

            default:
                // Unknown keys are skipped.
                in.skipValue();
            }
        }

        in.endObject();
        return new BarrelRoll(speed, duration);
    }
}
