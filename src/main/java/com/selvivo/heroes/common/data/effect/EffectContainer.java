package com.selvivo.heroes.common.data.effect;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A status effect to give: its id ("<domain>:<name>"), length in ticks and strength.
 */
public class EffectContainer
{
    public final String effect;
    public final int duration;
    public final int amplifier;

    public EffectContainer(String effect, int duration, int amplifier)
    {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /**
     * Reads [{"effect": id, "duration": ticks, "amplifier": n}...]; entries without an effect are
     * left out. Anything but an array gives null and is left unread.
     */
    public static List<EffectContainer> readList(JsonReader in) throws IOException
    {
        // peek consumes nothing, so the caller still has to skip the value.
        if (in.peek() != JsonToken.BEGIN_ARRAY)
        {
            return null;
        }

        List<EffectContainer> list = new ArrayList<>();
        in.beginArray();

        while (in.hasNext())
        {
            String effect = null;
            // A missing duration or amplifier gives 0.
            int duration = 0;
            int amplifier = 0;

            // An entry that isn't an object makes beginObject throw, which ends the whole read.
            in.beginObject();

            while (in.hasNext())
            {
                switch (in.nextName())
                {
                case "effect":
                    effect = in.nextString();
                    break;

                case "duration":
                    // A value that isn't a whole number, such as 2.5, makes nextInt throw.
                    duration = in.nextInt();
                    break;

                case "amplifier":
                    amplifier = in.nextInt();
                    break;

                default:
                    in.skipValue();
                }
            }

            in.endObject();

            // Duplicate effects are all kept, in file order.
            if (effect != null)
            {
                list.add(new EffectContainer(effect, duration, amplifier));
            }
        }

        in.endArray();
        return list;
    }
}
