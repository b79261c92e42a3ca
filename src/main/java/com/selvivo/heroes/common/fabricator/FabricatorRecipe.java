/*
 * Holds a hero's fabricator ingredients as a read-only map from an item-and-damage key to the
 * count needed, and reads it from pack JSON. The adapter walks the top object and hands each
 * element of the "items" array to readEntry. readEntry fills one shared insertion-ordered map,
 * which the recipe then wraps. RecipeStack's equals and hashCode make entries of the same item and
 * damage share a key, while matches tests a real stack against a key.
 */
package com.selvivo.heroes.common.fabricator;

import com.selvivo.heroes.client.pack.json.JsonTypeDeserializer;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

/**
 * The ingredients a suit fabricator needs to print a hero, with how many of each.
 */
public class FabricatorRecipe
{
    public final Map<RecipeStack, Integer> items;

    public FabricatorRecipe(Map<RecipeStack, Integer> items)
    {
        // The wrapper is a view over the caller's map, not a copy, so the adapter's insertion
        // order is kept and later changes to that map would show through.
        this.items = Collections.unmodifiableMap(items);
    }

    /**
     * An item, and the damage value it must have; WILDCARD_VALUE takes any.
     */
    public static class RecipeStack
    {
        public final Item item;
        public final int damage;

        public RecipeStack(Item item, int damage)
        {
            this.item = item;
            this.damage = damage;
        }

        public boolean matches(ItemStack stack)
        {
            // Items compare by identity; a wildcard key matches every damage of its item, e.g.
            // stacks of damage 0 and 5 alike, while any other key needs equal damage.
            return stack.func_77973_b() == item && (damage == OreDictionary.WILDCARD_VALUE || stack.func_77960_j() == damage);
        }

        @Override
        public boolean equals(Object obj)
        {
            if (obj instanceof RecipeStack)
            {
                RecipeStack other = (RecipeStack) obj;
                return item == other.item && damage == other.damage;
            }

            return false;
        }

        @Override
        public int hashCode()
        {
            // Uses the same two fields as equals, so a wildcard key and a damage-0 key for one
            // item stay separate entries rather than merging.
            return Objects.hash(item, damage);
        }
    }

    /**
     * Reads {"items": [{"item": "minecraft:iron_ingot", "damage": 0, "count": 4}, ...]}. Without
     * a damage any damage value does; the count defaults to 1. An item that isn't registered
     * drops its entry with a warning, and a repeated one adds up.
     */
    public static class Adapter extends JsonTypeDeserializer<FabricatorRecipe>
    {
        @Override
        public FabricatorRecipe deserialize(JsonReader in) throws IOException
        {
            Map<RecipeStack, Integer> items = new LinkedHashMap<>();

            in.beginObject();

            while (in.hasNext())
            {
                // An "items" value that isn't an array, like any other key, is skipped whole so
                // the reader stays in step.
                if (in.nextName().equals("items") && in.peek() == JsonToken.BEGIN_ARRAY)
                {
                    in.beginArray();

                    while (in.hasNext())
                    {
                        readEntry(in, items);
                    }

                    in.endArray();
                }
                else
                {
                    in.skipValue();
                }
            }

            in.endObject();
            return new FabricatorRecipe(items);
        }

        private static void readEntry(JsonReader in, Map<RecipeStack, Integer> items) throws IOException
        {
            // Elements that aren't objects are skipped and add nothing.
            if (in.peek() != JsonToken.BEGIN_OBJECT)
            {
                in.skipValue();
                return;
            }

            String name = null;
            int damage = OreDictionary.WILDCARD_VALUE;
            int count = 1;

            in.beginObject();

            while (in.hasNext())
            {
                String prop = in.nextName();

                // A property with the wrong JSON type falls through to skipValue and keeps its
                // default.
                if (prop.equals("item") && in.peek() == JsonToken.STRING)
                {
                    name = in.nextString();
                }
                else if (prop.equals("damage") && in.peek() == JsonToken.NUMBER)
                {
                    damage = in.nextInt();
                }
                else if (prop.equals("count") && in.peek() == JsonToken.NUMBER)
                {
                    count = in.nextInt();
                }
                else
                {
                    in.skipValue();
                }
            }

            in.endObject();

            // A name in "domain:path" form is looked up in the item registry; a missing "item"
            // leaves the lookup out.
            Item item = name != null ? (Item) Item.field_150901_e.func_82594_a(name) : null;

            if (item == null)
            {
                // Also reached when "item" was absent, then warning with a null name.
                HeroPackEngine.warnWithPath("Unknown item '{}' in recipe", name);
            }
            else if (count > 0)
            {
                // A count of zero or less is dropped without a warning; two entries of one item at
                // damage 0 with counts 4 and 2 become one key with 6.
                items.merge(new RecipeStack(item, damage), count, Integer::sum);
            }
        }
    }
}
