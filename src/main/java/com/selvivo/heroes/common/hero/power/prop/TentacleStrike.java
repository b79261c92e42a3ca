package com.selvivo.heroes.common.hero.power.prop;

import com.selvivo.heroes.client.pack.json.JsonType;
import com.selvivo.heroes.common.hero.power.PowerProperty;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * A tentacle strike: its damage and reach in blocks.
 */
public class TentacleStrike
{
    public final float damage;
    public final float range;

    /**
     * Damage comes first, then range; both are floats, so a swapped call still compiles.
     */
    public TentacleStrike(float damage, float range)
    {
        this.damage = damage;
        this.range = range;
    }

    /**
     * Reads an object with any of "damage", "range"; anything but an object gives null and is left
     * unread.
     */
    public static TentacleStrike read(JsonReader in) throws IOException
    {
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            return null;
        }

        // Defaults, when the keys are absent: 4 damage and a reach of 8 blocks.
        float damage = 4;
        float range = 8;
        in.beginObject();

        while (in.hasNext())
        {
            switch (in.nextName())
            {
            case "damage":
                damage = (float) in.nextDouble();
                break;

            case "range":
                range = (float) in.nextDouble();
                break;

            default:
                in.skipValue();
            }
        }

        in.endObject();
        return new TentacleStrike(damage, range);
    }

    /**
     * Binds the type, so getType gives TentacleStrike.
     */
    public static class Property extends PowerProperty<TentacleStrike>
    {
        public Property(String name)
        {
            // The name is passed on unchanged; JsonType.TENTACLE_STRIKE ties the property to this
            // class.
            super(name, JsonType.TENTACLE_STRIKE);
        }
    }
}
