package com.selvivo.fisktag.common.weapon;

import static com.google.gson.stream.JsonToken.*;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * A weapon's scope: how far it zooms, the damage added to scoped shots and to scoped headshots,
 * and whether scoped shots can score headshots at all.
 */
public class Scope
{
    public final float zoom;
    public final int damageBonus;
    public final int headshotDamageBonus;
    public final boolean allowHeadshots;

    public Scope(float zoom, int damageBonus, int headshotDamageBonus, boolean allowHeadshots)
    {
        this.zoom = zoom;
        this.damageBonus = damageBonus;
        this.headshotDamageBonus = headshotDamageBonus;
        this.allowHeadshots = allowHeadshots;
    }

    /**
     * Returns null, after skipping the value, for anything but a JSON object; the weapon then has
     * no scope. Missing fields give zoom 0.5, no bonuses and headshots allowed; bonuses are
     * truncated to whole numbers.
     */
    public static Scope read(JsonReader in) throws IOException
    {
        if (in.peek() != BEGIN_OBJECT)
        {
            in.skipValue();
            return null;
        }

        float zoom = 0.5F;
        int bonus = 0;
        int headshotBonus = 0;
        boolean headshots = true;

        in.beginObject();

        while (in.hasNext())
        {
            if (in.peek() == NAME)
            {
                String prop = in.nextName();

                if (prop.equals("zoom") && in.peek() == NUMBER)
                {
                    zoom = (float) in.nextDouble();
                    continue;
                }

                if (prop.equals("damageBonus") && in.peek() == NUMBER)
                {
                    // The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
                    bonus = (int) in.nextDouble();
                    continue;
                }

                if (prop.equals("headshotDamageBonus") && in.peek() == NUMBER)
                {
                    headshotBonus = (int) in.nextDouble();
                    continue;
                }

                // Only a JSON true or false counts; the string "false" is skipped and headshots
                // stay allowed.
                if (prop.equals("allowHeadshots") && in.peek() == BOOLEAN)
                {
                    headshots = in.nextBoolean();
                    continue;
                }
            }

            in.skipValue();
        }

        in.endObject();
        return new Scope(zoom, bonus, headshotBonus, headshots);
    }
}
