package com.selvivo.fisktag.common.weapon;

import static com.google.gson.stream.JsonToken.*;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.Random;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.Vec3;

/**
 * How far shots stray from where the shooter looks, up to amount degrees off in each direction.
 */
public class Spread
{
    public static final Spread DEFAULT = new Spread(0);

    public final float amount;

    public Spread(float amount)
    {
        this.amount = amount;
    }

    /**
     * A unit vector along the entity's look, pushed off it at random within the spread; with no
     * spread it is the look itself.
     */
    public Vec3 getDirection(EntityLivingBase entity)
    {
        Vec3 look = entity.func_70040_Z();

        // Only an exact 0 returns the look, without drawing from the entity's random.
        if (amount == 0)
        {
            return look;
        }

        // The offset on each axis is at most tan(amount) of the unit look vector, e.g. 5 degrees
        // gives about 0.087.
        double d = Math.tan(Math.toRadians(amount));
        Random rand = entity.func_70681_au();

        // Each axis gets its own offset in [-d, d), so the offsets fill a cube rather than a cone
        // and the result can land a little more than amount off the look. Normalizing brings it
        // back to unit length.
        return Vec3.func_72443_a(look.field_72450_a + (rand.nextDouble() * 2 - 1) * d, look.field_72448_b + (rand.nextDouble() * 2 - 1) * d, look.field_72449_c + (rand.nextDouble() * 2 - 1) * d).func_72432_b();
    }

    /**
     * A non-object value is skipped and yields DEFAULT, no spread. A missing or non-numeric
     * "amount" is 0.
     */
    public static Spread read(JsonReader in) throws IOException
    {
        if (in.peek() != BEGIN_OBJECT)
        {
            in.skipValue();
            return DEFAULT;
        }

        float amount = 0;

        in.beginObject();

        while (in.hasNext())
        {
            if (in.peek() == NAME)
            {
                String prop = in.nextName();

                if (prop.equals("amount") && in.peek() == NUMBER)
                {
                    amount = (float) in.nextDouble();
                    continue;
                }
            }

            in.skipValue();
        }

        in.endObject();
        return new Spread(amount);
    }
}
