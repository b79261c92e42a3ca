package com.selvivo.heroes.common.shield;

import com.selvivo.heroes.util.Vectors;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.Vec3;

/**
 * The cone in front of the eyes a shield covers, given by its full angle in degrees: 180 covers
 * everything in front, 360 every direction.
 */
public class Coverage
{
    public final float angle;

    public Coverage(float angle)
    {
        this.angle = angle;
    }

    /**
     * True when pos lies inside the cone around the entity's view.
     */
    public boolean covers(EntityLivingBase entity, Vec3 pos)
    {
        // The cone starts at eye height, not at the entity's feet.
        Vec3 eyes = Vectors.getPosition(entity).func_72441_c(0, Vectors.getOffset(entity), 0);
        // Unit vector from the eyes toward pos. A pos at the eyes has no direction, so dot is 0
        // and it counts as 90 degrees off.
        Vec3 dir = eyes.func_72444_a(pos).func_72432_b();
        Vec3 look = entity.func_70676_i(1.0F);
        double dot = look.field_72450_a * dir.field_72450_a + look.field_72448_b * dir.field_72448_b + look.field_72449_c * dir.field_72449_c;

        // Rounding can push dot just past 1 or -1, where acos gives NaN and the test fails. With
        // an angle of 90, pos may lie up to 45 degrees off the view.
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, dot)))) <= angle / 2;
    }

    /**
     * Reads the angle, a number. Anything else gives null and is left unread.
     */
    public static Coverage read(JsonReader in) throws IOException
    {
        return in.peek() == JsonToken.NUMBER ? new Coverage((float) in.nextDouble()) : null;
    }
}
