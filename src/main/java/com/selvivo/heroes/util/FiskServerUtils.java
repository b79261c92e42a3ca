package com.selvivo.heroes.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;

public class FiskServerUtils
{
    /**
     * Reads a script result as a boolean: booleans as they are, numbers as true when nonzero;
     * anything else, null included, gives defValue.
     */
    public static boolean getAsBoolean(Object obj, boolean defValue)
    {
        if (obj instanceof Boolean)
        {
            return (Boolean) obj;
        }
        else if (obj instanceof Number)
        {
            // NaN is not equal to 0, so NaN reads as true.
            return ((Number) obj).doubleValue() != 0;
        }

        return defValue;
    }

    /**
     * A hand-to-hand hit by a player or a mob, the engine's "player" and "mob" damage types.
     */
    public static boolean isMeleeDamage(DamageSource source)
    {
        // The damage type name is compared exactly; any other name is not melee.
        return "player".equals(source.field_76373_n) || "mob".equals(source.field_76373_n);
    }

    /**
     * The living entity to blame for the damage, or null.
     */
    public static EntityLivingBase getAttacker(DamageSource source)
    {
        Entity entity = source.func_76346_g();
        // A source with no entity, or with one that is not living, gives null.
        return entity instanceof EntityLivingBase ? (EntityLivingBase) entity : null;
    }

    /**
     * The element at index, wrapping around both ends: with 3 elements, 3 gives the first and -1
     * the last.
     */
    public static <T> T get(T[] array, int index)
    {
        // Unlike %, floorMod keeps the index non-negative. An empty array throws, because the
        // modulus is zero.
        return array[Math.floorMod(index, array.length)];
    }
}
