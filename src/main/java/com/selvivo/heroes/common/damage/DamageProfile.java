package com.selvivo.heroes.common.damage;

import com.selvivo.heroes.client.pack.json.JsonType;
import com.selvivo.heroes.common.damage.property.DamageProperty;
import com.selvivo.heroes.common.damage.property.DamagePropertyKnockback;
import com.selvivo.heroes.common.damage.type.DamageType;
import com.selvivo.heroes.common.damage.type.IExtendedDamage;
import com.selvivo.heroes.common.hero.power.PowerProperty;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.util.DamageSource;

/**
 * How a hit hurts: the damage types it gives its source and the properties that act after it,
 * plus a damage of its own for hits that take their amount from the profile, such as explosions.
 */
public class DamageProfile
{
    /**
     * The properties a profile's JSON can name.
     */
    private static final Map<String, DamageProperty<?>> PROPERTIES = new HashMap<>();

    /**
     * Only properties put here can be named in a profile's JSON; any other key is warned about and
     * skipped.
     */
    static
    {
        PROPERTIES.put("knockback", new DamagePropertyKnockback());
    }

    private final float damage;
    private final Set<DamageType> types;
    private final Map<DamageProperty<?>, Object> properties;

    /**
     * No types and no properties, so apply only passes the hit on.
     */
    public DamageProfile(int damage)
    {
        this(damage, Collections.emptySet(), Collections.emptyMap());
    }

    private DamageProfile(float damage, Set<DamageType> types, Map<DamageProperty<?>, Object> properties)
    {
        this.damage = damage;
        this.types = types;
        this.properties = properties;
    }

    public float damage()
    {
        return damage;
    }

    /**
     * Hurts the target by amount with the source, which first takes the profile's damage types if
     * it can carry them; then every property acts. Returns whether the hit did damage.
     */
    public boolean apply(Entity target, Entity attacker, DamageSource source, float amount, boolean notify)
    {
        // The types go onto the source itself, so a source reused for several hits keeps the types
        // of every profile applied with it.
        if (source instanceof IExtendedDamage)
        {
            for (DamageType type : types)
            {
                ((IExtendedDamage<?>) source).getExtendedDamage().addType(type);
            }
        }

        // The properties below run even when this did no damage; success tells them which.
        boolean success = target.func_70097_a(source, amount);
        // All properties write into this one buffer in turn; with notify off they get null.
        ByteBuf buf = notify ? Unpooled.buffer() : null;

        for (Map.Entry<DamageProperty<?>, Object> e : properties.entrySet())
        {
            post(e.getKey(), e.getValue(), target, attacker, source, success, notify, buf);
        }

        return success;
    }

    /**
     * The cast holds because read only pairs a property with a value its own jsonType read.
     */
    @SuppressWarnings("unchecked")
    private static <T> void post(DamageProperty<T> property, Object value, Entity target, Entity attacker, DamageSource source, boolean success, boolean notify, ByteBuf buf)
    {
        property.post(target, attacker, (T) value, source, success, notify, buf);
    }

    /**
     * Reads {"damage": 4, "types": ["domain:fire"], "properties": {"knockback": 0.5}}, every part
     * optional. Unknown types and properties are warned about and left out. Anything but an
     * object gives null and is left unread.
     */
    public static DamageProfile read(JsonReader in) throws IOException
    {
        // peek consumes nothing, so the caller still has to skip the value.
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            return null;
        }

        // Stays 0 when "damage" is missing or not a number.
        float damage = 0;
        // Keeps the file's order and holds a type named twice only once.
        Set<DamageType> types = new LinkedHashSet<>();
        Map<DamageProperty<?>, Object> properties = new LinkedHashMap<>();

        in.beginObject();

        while (in.hasNext())
        {
            String name = in.nextName();

            // A "damage" or "types" of the wrong JSON kind falls through to the last branch and is
            // skipped without a warning.
            if (name.equals("damage") && in.peek() == JsonToken.NUMBER)
            {
                damage = (float) in.nextDouble();
            }
            else if (name.equals("types") && in.peek() == JsonToken.BEGIN_ARRAY)
            {
                in.beginArray();

                while (in.hasNext())
                {
                    // Entries that aren't strings are skipped silently.
                    if (in.peek() != JsonToken.STRING)
                    {
                        in.skipValue();
                        continue;
                    }

                    // An unknown name is warned about and gives null.
                    DamageType type = (DamageType) JsonType.DAMAGE_TYPE.read(in);

                    if (type != null)
                    {
                        types.add(type);
                    }
                }

                in.endArray();
            }
            else if (name.equals("properties") && in.peek() == JsonToken.BEGIN_OBJECT)
            {
                in.beginObject();

                while (in.hasNext())
                {
                    String key = in.nextName();
                    DamageProperty<?> property = PROPERTIES.get(key);
                    Object value = property != null ? property.jsonType.read(in) : null;

                    if (value != null)
                    {
                        // A key repeated in the JSON keeps its first place but takes the later
                        // value.
                        properties.put(property, value);
                    }
                    else
                    {
                        HeroPackEngine.warnWithPath("Invalid damage property '{}'", key);
                        in.skipValue();
                    }
                }

                in.endObject();
            }
            else
            {
                in.skipValue();
            }
        }

        in.endObject();
        return new DamageProfile(damage, types, properties);
    }

    /**
     * Binds the property's type to DamageProfile, so PowerProperty.getType gives it.
     */
    public static class Property extends PowerProperty<DamageProfile>
    {
        public Property(String name)
        {
            super(name, JsonType.DAMAGE_PROFILE);
        }
    }
}
