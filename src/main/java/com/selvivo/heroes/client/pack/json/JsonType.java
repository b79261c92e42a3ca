/*
 * Names each kind of value a pack property may hold and maps it to a reader that consumes that
 * value from a Gson JsonReader. The basic types above the marker check the next token themselves
 * and return null on a mismatch. The rest delegate to read methods of the domain classes. Callers
 * get a plain Object from read and must cast it to the type the constant produces.
 */
package com.selvivo.heroes.client.pack.json;

import com.selvivo.heroes.client.pack.json.sound.SoundDispatcher;
import com.selvivo.heroes.common.damage.DamageProfile;
import com.selvivo.heroes.common.damage.type.DamageType;
import com.selvivo.heroes.common.damage.type.DamageTypeRegistry;
import com.selvivo.heroes.common.data.effect.EffectContainer;
import com.selvivo.heroes.common.equipment.EquipmentSet;
import com.selvivo.heroes.common.hero.power.prop.BarrelRoll;
import com.selvivo.heroes.common.hero.power.prop.Climbing;
import com.selvivo.heroes.common.hero.power.prop.Collision;
import com.selvivo.heroes.common.hero.power.prop.Cooldown;
import com.selvivo.heroes.common.hero.power.prop.DamageBonus;
import com.selvivo.heroes.common.hero.power.prop.Gliding;
import com.selvivo.heroes.common.hero.power.prop.Grabbables;
import com.selvivo.heroes.common.hero.power.prop.Leaping;
import com.selvivo.heroes.common.hero.power.prop.PotionArray;
import com.selvivo.heroes.common.hero.power.prop.Telekinesis;
import com.selvivo.heroes.common.hero.power.prop.TentacleStrike;
import com.selvivo.heroes.common.hero.power.prop.Tentacles;
import com.selvivo.heroes.common.hero.power.prop.Transformation;
import com.selvivo.heroes.common.shield.Coverage;
import com.selvivo.heroes.common.shield.Shield;
import com.selvivo.heroes.common.spell.SpellSet;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public enum JsonType
{
    /**
     * On a mismatched token each basic reader returns null without consuming it, so the caller
     * must skip the value. FLOAT and INTEGER cast from double, and INTEGER truncates, e.g. 3.7
     * becomes 3.
     */
    FLOAT(in -> in.peek() == JsonToken.NUMBER ? (float) in.nextDouble() : null),
    INTEGER(in -> in.peek() == JsonToken.NUMBER ? (int) in.nextDouble() : null),
    BOOLEAN(in -> in.peek() == JsonToken.BOOLEAN ? in.nextBoolean() : null),

    STRING(in -> in.peek() == JsonToken.STRING ? in.nextString() : null),

    /**
     * Yields a boxed Integer[] rather than int[], and non-numeric elements are skipped, e.g. [1,
     * "a", 2] gives {1, 2}.
     */
    INT_ARRAY(in ->
    {
        if (in.peek() == JsonToken.BEGIN_ARRAY)
        {
            List<Integer> list = new ArrayList<>();
            in.beginArray();
            {
                while (in.hasNext())
                {
                    if (in.peek() == JsonToken.NUMBER)
                    {
                        list.add((int) in.nextDouble());
                    }
                    else
                        in.skipValue();
                }
            }
            in.endArray();
            return list.toArray(new Integer[0]);
        }
        return null;
    }),
    /**
     * Same as INT_ARRAY but produces Float[].
     */
    FLOAT_ARRAY(in ->
    {
        if (in.peek() == JsonToken.BEGIN_ARRAY)
        {
            List<Float> list = new ArrayList<>();
            in.beginArray();
            {
                while (in.hasNext())
                {
                    if (in.peek() == JsonToken.NUMBER)
                    {
                        list.add((float) in.nextDouble());
                    }
                    else
                        in.skipValue();
                }
            }
            in.endArray();
            return list.toArray(new Float[0]);
        }
        return null;
    }),

    DAMAGE_TYPE(in ->
    {
        if (in.peek() == JsonToken.STRING)
        {
            // The string is consumed even if no damage type matches, so an unknown name logs a
            // warning and returns null with the reader already past it.
            String s = in.nextString();
            DamageType type = DamageTypeRegistry.get(s);

            if (type != null)
            {
                return type;
            }
            HeroPackEngine.warnWithPath("Unknown DamageType '{}'", s);
        }
        return null;
    }),

    /* END OF BASIC TYPES */
    DAMAGE_PROFILE(DamageProfile::read),
    TRANSFORMATION(Transformation::read),
    COOLDOWN(Cooldown::read),
    EQUIPMENT(EquipmentSet::read),
    SPELLS(SpellSet::read),
    TELEKINESIS(Telekinesis::read),
    GRABBABLES(Grabbables::read),
    EFFECT_LIST(EffectContainer::readList),
    SOUND_DISPATCHER(SoundDispatcher::read),
    TENTACLES(Tentacles::read),
    CLIMBING(Climbing::read),
    TENTACLE_STRIKE(TentacleStrike::read),
    DAMAGE_BONUS(DamageBonus::read),
    COVERAGE(Coverage::read),
    LEAPING(Leaping::read),
    GLIDING(Gliding::read),
    POTION_ARRAY(PotionArray::read),
    SHIELD(Shield::read),
    COLLISION(Collision::read),
    BARREL_ROLL(BarrelRoll::read);

    private final Reader reader;

    private JsonType(Reader reader)
    {
        this.reader = reader;
    }

    /**
     * Returns whatever the constant's reader yields, which may be null for a missing or mismatched
     * basic value.
     */
    public Object read(JsonReader in) throws IOException
    {
        return reader.read(in);
    }

    /**
     * A custom interface is needed because java.util.function.Function cannot throw the checked
     * IOException that JsonReader calls raise. Every referenced read method must accept a
     * JsonReader and return a value assignable to Object.
     */
    private static interface Reader
    {
        Object read(JsonReader in) throws IOException;
    }
}
