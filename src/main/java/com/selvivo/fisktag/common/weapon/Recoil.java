package com.selvivo.fisktag.common.weapon;

import static com.google.gson.stream.JsonToken.*;

import com.selvivo.heroes.common.data.type.SplitShort;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import net.minecraft.entity.EntityLivingBase;

/**
 * The kick a shot gives the shooter's view, in degrees: up by pitch, and sideways by yaw.
 */
public class Recoil
{
    /**
     * One shared instance for every weapon without recoil; its fields are final.
     */
    public static final Recoil DEFAULT = new Recoil(0, 0);

    public final float pitch;
    public final float yaw;

    public Recoil(float pitch, float yaw)
    {
        this.pitch = pitch;
        this.yaw = yaw;
    }

    /**
     * The view turns toward the hand that fired, so a left-hand shot turns it left.
     */
    public void apply(EntityLivingBase entity, SplitShort side)
    {
        // A lower pitch looks higher in Minecraft, so a positive pitch kicks the view up.
        entity.field_70125_A -= pitch;
        // Any side but LEFT, null included, turns the view right.
        entity.field_70177_z += side == SplitShort.LEFT ? -yaw : yaw;
    }

    /**
     * A non-object value is skipped and yields DEFAULT, no recoil. Missing or non-numeric fields
     * are 0.
     */
    public static Recoil read(JsonReader in) throws IOException
    {
        if (in.peek() != BEGIN_OBJECT)
        {
            in.skipValue();
            return DEFAULT;
        }

        float pitch = 0;
        float yaw = 0;

        in.beginObject();

        while (in.hasNext())
        {
            if (in.peek() == NAME)
            {
                String prop = in.nextName();

                if (prop.equals("pitch") && in.peek() == NUMBER)
                {
                    pitch = (float) in.nextDouble();
                    continue;
                }

                if (prop.equals("yaw") && in.peek() == NUMBER)
                {
                    yaw = (float) in.nextDouble();
                    continue;
                }
            }

            in.skipValue();
        }

        in.endObject();
        return new Recoil(pitch, yaw);
    }
}
