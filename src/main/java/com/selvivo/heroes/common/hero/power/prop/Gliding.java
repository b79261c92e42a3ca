package com.selvivo.heroes.common.hero.power.prop;

import com.selvivo.heroes.client.pack.json.JsonType;
import com.selvivo.heroes.common.hero.power.PowerProperty;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * Gliding: forward speed and falling speed, in blocks per tick.
 */
public class Gliding
{
    public final float speed;
    public final float fallSpeed;

    public Gliding(float speed, float fallSpeed)
    {
        this.speed = speed;
        this.fallSpeed = fallSpeed;
    }

    /**
     * Reads an object with any of "speed", "fallSpeed"; anything but an object gives null and is left
     * unread.
     */
    public static Gliding read(JsonReader in) throws IOException
    {
        // peek does not consume, so on a non-object the caller can still read or skip that value.
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            return null;
        }

        // Defaults, when the keys are absent: 0.5 blocks per tick forward and 0.1 down.
        float speed = 0.5F;
        float fallSpeed = 0.1F;
        in.beginObject();

        while (in.hasNext())
        {
            switch (in.nextName())
            {
            case "speed":
                speed = (float) in.nextDouble();
                break;

            case "fallSpeed":
                // Key names are case-sensitive; "fallspeed" would be skipped as unknown and the
                // default kept.
                fallSpeed = (float) in.nextDouble();
                break;

            default:
                in.skipValue();
            }
        }

        in.endObject();
        return new Gliding(speed, fallSpeed);
    }

    /**
     * Binds the type, so getType gives Gliding.
     */
    public static class Property extends PowerProperty<Gliding>
    {
        public Property(String name)
        {
            // The name is passed on unchanged; JsonType.GLIDING ties the property to this class.
            super(name, JsonType.GLIDING);
        }
    }
}
