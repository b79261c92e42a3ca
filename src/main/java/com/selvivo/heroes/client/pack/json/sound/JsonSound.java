package com.selvivo.heroes.client.pack.json.sound;

import com.selvivo.heroes.client.pack.json.BoolData;
import com.selvivo.heroes.client.pack.json.FloatData;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import net.minecraft.entity.Entity;

/**
 * One sound of a SoundDispatcher: the sound event to play and how it plays. Volume, pitch and
 * the condition may be numbers or script expressions.
 */
public class JsonSound
{
    /**
     * The sound event id. read never returns a sound without one; it drops such entries.
     */
    public final String sound;
    public boolean loop;
    /**
     * Ticks over which the sound fades in and out; 0 for none.
     */
    public Integer fadeIn = 0;
    public Integer fadeOut = 0;
    public FloatData volume = FloatData.NULL;
    public FloatData pitch = FloatData.NULL;
    /**
     * A looping sound keeps playing while this holds.
     */
    public Condition condition = (entity, context) -> true;
    /**
     * When set, it drives the playing sound in place of volume, pitch and condition.
     */
    public PlayOverride override;
    /**
     * Whether the distance the sound carries follows the size of the entity.
     */
    public boolean scale;
    /**
     * The distance the sound carries, in blocks.
     */
    public float range = 16;

    public JsonSound(String sound)
    {
        this.sound = sound;
    }

    /**
     * Reads a sound id alone or an object with at least "sound". Anything else is skipped and
     * gives null.
     */
    public static JsonSound read(JsonReader in) throws IOException
    {
        // A bare string gives a sound with every default: no loop, no fade and a range of 16.
        if (in.peek() == JsonToken.STRING)
        {
            return new JsonSound(in.nextString());
        }
        else if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            // Skipping the value keeps the reader in step with the rest of the file, whatever the
            // value was.
            in.skipValue();
            return null;
        }

        // The values are gathered in locals first because the id is final and "sound" may come
        // after the other fields.
        String sound = null;
        boolean loop = false, scale = false;
        int fadeIn = 0, fadeOut = 0;
        // Matches the field default of 16, so a bare string and an object without "range" carry
        // equally far.
        float range = 16;
        FloatData volume = FloatData.NULL, pitch = FloatData.NULL;
        BoolData condition = null;

        in.beginObject();

        while (in.hasNext())
        {
            String name = in.nextName();
            JsonToken next = in.peek();

            // A known name with the wrong type falls to the last branch and is skipped, keeping
            // its default: "loop": "yes" leaves loop false.
            if (name.equals("sound") && next == JsonToken.STRING)
            {
                sound = in.nextString();
            }
            else if (name.equals("loop") && next == JsonToken.BOOLEAN)
            {
                loop = in.nextBoolean();
            }
            else if (name.equals("scale") && next == JsonToken.BOOLEAN)
            {
                scale = in.nextBoolean();
            }
            else if (name.equals("fadeIn") && next == JsonToken.NUMBER)
            {
                // A fractional number such as 2.5 makes nextInt throw.
                fadeIn = in.nextInt();
            }
            else if (name.equals("fadeOut") && next == JsonToken.NUMBER)
            {
                fadeOut = in.nextInt();
            }
            else if (name.equals("range") && next == JsonToken.NUMBER)
            {
                range = (float) in.nextDouble();
            }
            else if (name.equals("volume"))
            {
                // Volume, pitch and condition take any JSON type; FloatData and BoolData decide
                // how to read it.
                volume = FloatData.read(in);
            }
            else if (name.equals("pitch"))
            {
                pitch = FloatData.read(in);
            }
            else if (name.equals("condition"))
            {
                condition = BoolData.read(in);
            }
            else
            {
                // Unknown names are skipped, so extra fields do no harm.
                in.skipValue();
            }
        }

        in.endObject();

        if (sound == null)
        {
            // Warns and returns null rather than throwing, so the rest of the pack still loads.
            HeroPackEngine.warnWithPath("Sound without a 'sound' id ignored");
            return null;
        }

        JsonSound jsonSound = new JsonSound(sound);
        jsonSound.loop = loop;
        jsonSound.scale = scale;
        jsonSound.fadeIn = fadeIn;
        jsonSound.fadeOut = fadeOut;
        jsonSound.range = range;
        jsonSound.volume = volume;
        jsonSound.pitch = pitch;

        if (condition != null)
        {
            // condition is reassigned in the loop, so the lambda needs this effectively final
            // copy. Without a condition, the default that always continues stays.
            BoolData data = condition;
            jsonSound.condition = (entity, context) -> data.get(entity, context, true);
        }

        return jsonSound;
    }

    public interface Condition
    {
        boolean shouldContinue(Entity entity, Object context);
    }

    /**
     * Code that steers a playing sound itself, through the sound's setters; it returns whether the
     * sound keeps playing.
     */
    public interface PlayOverride
    {
        boolean continuePlaying(Entity entity, MovingSoundEvent sound);
    }
}
