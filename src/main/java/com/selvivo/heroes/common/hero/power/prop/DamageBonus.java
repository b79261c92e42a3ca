package com.selvivo.heroes.common.hero.power.prop;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * Extra damage dealt, added to each hit.
 */
public class DamageBonus
{
    public final float amount;

    public DamageBonus(float amount)
    {
        this.amount = amount;
    }

    /**
     * Reads an object with any of "amount"; anything but an object gives null and is left
     * unread.
     */
    public static DamageBonus read(JsonReader in) throws IOException
    {
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            return null;
        }

        // A missing "amount" gives a bonus of 0, so {} adds nothing to a hit.
        float amount = 0;
        in.beginObject();

        while (in.hasNext())
        {
            switch (in.nextName())
            {
            case "amount":
                // A value that is not a number throws here rather than giving 0.
                amount = (float) in.nextDouble();
                break;

            default:
                in.skipValue();
            }
        }

        in.endObject();
        return new DamageBonus(amount);
    }
}
