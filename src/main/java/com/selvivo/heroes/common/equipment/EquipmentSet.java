package com.selvivo.heroes.common.equipment;

import com.selvivo.heroes.client.pack.json.JsonType;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.power.PowerProperty;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import net.minecraft.entity.EntityLivingBase;

/**
 * The equipment a power gives, in order.
 */
public class EquipmentSet implements Iterable<Equipment>
{
    private final List<Equipment> equipment;

    public EquipmentSet(List<Equipment> equipment)
    {
        // The list is wrapped, not copied. Later changes to the caller's list still show, but none
        // can be made through this set or its iterator.
        this.equipment = Collections.unmodifiableList(equipment);
    }

    @Override
    public Iterator<Equipment> iterator()
    {
        return equipment.iterator();
    }

    /**
     * The equipment of the first modifier the hero has enabled for the entity that gives any, or
     * null.
     */
    public static EquipmentSet get(EntityLivingBase entity, Hero hero)
    {
        // Modifiers whose EQUIPMENT is null are passed over. The stream stops at the first
        // modifier that has equipment.
        return hero == null ? null : hero.getEnabledModifiers(entity).map(t -> t.get(PowerProperty.EQUIPMENT)).filter(Objects::nonNull).findFirst().orElse(null);
    }

    /**
     * Reads [{"type": "<EquipmentType>", "cooldown": ticks}...]; entries of an unknown type are
     * left out with a warning. Anything but an array gives null and is left unread.
     */
    public static EquipmentSet read(JsonReader in) throws IOException
    {
        if (in.peek() != JsonToken.BEGIN_ARRAY)
        {
            // The caller must still consume this value itself.
            return null;
        }

        List<Equipment> list = new ArrayList<>();
        in.beginArray();

        while (in.hasNext())
        {
            // Reset for each entry, so a missing cooldown means 0 and a missing type drops the
            // entry.
            EquipmentType type = null;
            int cooldown = 0;

            // beginObject throws if an entry is not an object.
            in.beginObject();

            while (in.hasNext())
            {
                switch (in.nextName())
                {
                case "type":
                    String name = in.nextString();

                    // A repeated "type" key keeps the last one. An unknown last one sets type back
                    // to null and drops the entry, even after a known one.
                    if ((type = EquipmentType.getEquipmentFromName(name)) == null)
                    {
                        HeroPackEngine.warnWithPath("Unknown equipment type '{}'", name);
                    }
                    break;

                case "cooldown":
                    // nextInt throws on a number that is not a whole int, such as 1.5.
                    cooldown = in.nextInt();
                    break;

                default:
                    in.skipValue();
                }
            }

            in.endObject();

            // Two entries of the same type are both kept, in order.
            if (type != null)
            {
                list.add(new Equipment(type, cooldown));
            }
        }

        in.endArray();
        return new EquipmentSet(list);
    }

    /**
     * Binds the type, so getType gives EquipmentSet.
     */
    public static class Property extends PowerProperty<EquipmentSet>
    {
        public Property(String name)
        {
            super(name, JsonType.EQUIPMENT);
        }
    }
}
