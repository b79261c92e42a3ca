package com.selvivo.heroes.common.hero.power.prop;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * Holding things at a distance: the reach in blocks and the pull strength.
 */
public class Telekinesis
{
    public final float range;
    public final float strength;

    public Telekinesis(float range, float strength)
    {
        this.range = range;
        this.strength = strength;
    }

    /**
     * Reads an object with any of "range", "strength"; anything but an object gives null and is left
     * unread.
     */
    public static Telekinesis read(JsonReader in) throws IOException
    {
        // peek does not consume, so on a non-object the caller can still read or skip that value.
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            return null;
        }

        // Defaults, when the keys are absent: a reach of 16 blocks and a strength of 1.
        float range = 16;
        float strength = 1;
        in.beginObject();

        while (in.hasNext())
        {
            switch (in.nextName())
            {
            case "range":
                // A value that is not a number throws here rather than keeping the default.
                range = (float) in.nextDouble();
                break;

            case "strength":
                strength = (float) in.nextDouble();
                break;

            default:
                in.skipValue();
            }
        }

        in.endObject();
        return new Telekinesis(range, strength);
    }
}
