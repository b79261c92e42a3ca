/*
 * Checks how ModifierEntry reads a JSON object of modifier properties against a registered default
 * modifier. Before any test runs, a static Modifier with four default properties is registered
 * under the "t3" domain so that "t3:hit" resolves. Each test parses a string through a JsonReader
 * and reads the properties back. The first test covers overrides, fallbacks to defaults, and how
 * Rule multipliers scale numeric values. The second covers malformed or unknown properties being
 * skipped, and a misplaced, unknown or missing type failing the whole read.
 */
package com.selvivo.heroes.common.hero.power;

import static org.junit.Assert.*;

import com.selvivo.heroes.common.config.Rule;
import com.selvivo.heroes.common.hero.modifier.Modifier;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import org.junit.BeforeClass;
import org.junit.Test;

public class ModifierEntryTest
{
    public static class Modifiers
    {
        public static final Modifier HIT = new Modifier()
                .addProperty(PowerProperty.AMOUNT, 1F)
                .addProperty(PowerProperty.COOLDOWN_TIME, 20)
                .addProperty(PowerProperty.DAMAGE_TYPE, null)
                .addProperty(PowerProperty.KEY, "none");
    }

    @BeforeClass
    public static void register()
    {
        // Runs once per class, so "t3:hit" is registered before either test parses it. The rules
        // fetched later by "t3:hit.amount" and "t3:hit.cooldownTime" are looked up under this
        // domain and the modifier's field names.
        Modifier.REGISTRY.registerAll("t3", Modifiers.class, Modifier.class);
    }

    static ModifierEntry read(String s) throws IOException
    {
        return ModifierEntry.read(new JsonReader(new StringReader(s)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void valuesOverrideDefaultsAndRulesScaleNumbers() throws IOException
    {
        ModifierEntry entry = read("{\"type\": \"t3:hit\", \"amount\": 2, \"cooldownTime\": 100}");
        assertEquals(2F, entry.get(PowerProperty.AMOUNT), 0);
        assertEquals("none", entry.get(PowerProperty.KEY));
        assertNull(entry.get(PowerProperty.SPEED));

        // Worked numbers: amount 2 × 1.5 = 3. Cooldown 100 × 1.255 = 125.5, and it reads back as
        // 126, so the scaled integer is rounded rather than truncated.
        Rule<Float> amount = (Rule<Float>) Rule.get("t3:hit.amount");
        Rule<Float> cooldown = (Rule<Float>) Rule.get("t3:hit.cooldownTime");
        amount.set(1.5F);
        cooldown.set(1.255F);
        assertEquals(3F, entry.get(PowerProperty.AMOUNT), 0);
        assertEquals(126, (int) entry.get(PowerProperty.COOLDOWN_TIME));
        // The rules are static state, so they are put back to 1 for any other code that reads
        // these properties.
        amount.set(1F);
        cooldown.set(1F);
    }

    @Test
    public void badPropertiesAreSkippedAndTheRestStillRead() throws IOException
    {
        // A value of the wrong kind is left by its reader, an unknown damage type is taken by it;
        // either way the next property reads.
        ModifierEntry entry = read("{\"type\": \"t3:hit\", \"amount\": \"x\", \"key\": \"a\", \"damageType\": \"t3:none\", \"speed\": [1], \"nothing\": {}, \"cooldownTime\": 5}");
        // "x" is not a number, so amount keeps its default of 1. "t3:none" names no damage type,
        // so the value reads as null. The array for speed and the unknown "nothing" object are
        // skipped, and cooldownTime 5 still reads.
        assertEquals(1F, entry.get(PowerProperty.AMOUNT), 0);
        assertEquals("a", entry.get(PowerProperty.KEY));
        assertNull(entry.get(PowerProperty.DAMAGE_TYPE));
        assertEquals(5, (int) entry.get(PowerProperty.COOLDOWN_TIME));

        // The type must be the first key: the same object with amount before type fails to read.
        // An unregistered type and an empty object also fail.
        assertThrows(IOException.class, () -> read("{\"amount\": 2, \"type\": \"t3:hit\"}"));
        assertThrows(IOException.class, () -> read("{\"type\": \"t3:nothing\"}"));
        assertThrows(IOException.class, () -> read("{}"));
    }
}
