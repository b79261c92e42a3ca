package com.selvivo.heroes.common.damage.type;

import com.selvivo.heroes.client.pack.json.JsonTypeDeserializer;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import net.minecraft.util.ResourceLocation;

/**
 * A kind of damage, such as fire or energy, that damage sources carry (see IExtendedDamage) so
 * that resistances can tell hits apart. A hero pack declares one with a file of its own; its key
 * is the file's id "domain:path".
 */
public class DamageType
{
    /**
     * Null until register runs, so toString and getKey give null before then.
     */
    private String key;

    /**
     * Called once the type is read into DamageTypeRegistry under its id.
     */
    void register(ResourceLocation id)
    {
        key = id.toString();
    }

    public String getKey()
    {
        return key;
    }

    @Override
    public String toString()
    {
        return key;
    }

    /**
     * The file holds a JSON object; the type needs nothing from it but its id, so its contents
     * are passed over.
     */
    public static class Adapter extends JsonTypeDeserializer<DamageType>
    {
        @Override
        public DamageType deserialize(JsonReader in) throws IOException
        {
            in.beginObject();

            while (in.hasNext())
            {
                in.nextName();
                in.skipValue();
            }

            in.endObject();
            // A new object for each file. DamageType has no equals, so two types with the same key
            // differ unless they are the same object.
            return new DamageType();
        }
    }
}
