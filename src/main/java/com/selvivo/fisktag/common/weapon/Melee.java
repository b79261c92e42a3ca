package com.selvivo.fisktag.common.weapon;

import static com.google.gson.stream.JsonToken.*;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Makes a weapon a melee weapon: it keeps the old controls and adds attackDamage to its hits.
 */
public class Melee
{
    public final double attackDamage;

    public Melee(double attackDamage)
    {
        this.attackDamage = attackDamage;
    }

    /**
     * Returns null, after skipping the value, for anything but a JSON object; the weapon then has
     * no melee attack. A missing or non-numeric "attackDamage" is 1.
     */
    public static Melee read(JsonReader in) throws IOException
    {
        if (in.peek() != BEGIN_OBJECT)
        {
            in.skipValue();
            return null;
        }

        // Used when attackDamage is absent or not a number, so {} still gives a melee weapon with
        // 1 damage.
        double damage = 1;

        in.beginObject();

        while (in.hasNext())
        {
            if (in.peek() == NAME)
            {
                String prop = in.nextName();

                // A non-numeric attackDamage falls through to skipValue and keeps the default.
                if (prop.equals("attackDamage") && in.peek() == NUMBER)
                {
                    damage = in.nextDouble();
                    continue;
                }
            }

            in.skipValue();
        }

        in.endObject();
        return new Melee(damage);
    }
}
