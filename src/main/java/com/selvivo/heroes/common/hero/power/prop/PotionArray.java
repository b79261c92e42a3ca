package com.selvivo.heroes.common.hero.power.prop;

import com.selvivo.heroes.pack.HeroPackEngine;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.potion.Potion;

/**
 * Reads potion effects as their numerical ids.
 */
public class PotionArray
{
    /**
     * Reads an array of potion ids or names (such as "potion.moveSpeed"); unknown names are left
     * out with a warning. Anything but an array gives null and is left unread.
     */
    public static Integer[] read(JsonReader in) throws IOException
    {
        if (in.peek() != JsonToken.BEGIN_ARRAY)
        {
            return null;
        }

        List<Integer> list = new ArrayList<>();
        in.beginArray();

        while (in.hasNext())
        {
            // Numbers are taken as ids with no lookup; a fractional number makes nextInt throw.
            if (in.peek() == JsonToken.NUMBER)
            {
                list.add(in.nextInt());
            }
            else if (in.peek() == JsonToken.STRING)
            {
                // byName warns about unknown names itself, so here a null is simply dropped.
                Integer id = byName(in.nextString());

                if (id != null)
                {
                    list.add(id);
                }
            }
            else
            {
                // Other kinds of value (booleans, null, nested arrays or objects) are skipped
                // without a warning.
                in.skipValue();
            }
        }

        in.endArray();
        // An empty array, or one of only unknown names, gives an empty array; null only means the
        // value was not an array.
        return list.toArray(new Integer[0]);
    }

    private static Integer byName(String name)
    {
        // The list can hold null entries, hence the check; the first match wins.
        for (Potion potion : Potion.field_76425_a)
        {
            if (potion != null && potion.func_76393_a().equals(name))
            {
                return potion.field_76415_H;
            }
        }

        HeroPackEngine.warnWithPath("Unknown potion '{}'", name);
        return null;
    }
}
