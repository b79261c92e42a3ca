/*
 * Covers JsonHelper's lenient readers. Numbers may come as hex strings, arrays drop entries that
 * are not numbers, and string and enum lists skip items they can't use. Chat components are built
 * from plain strings or from objects. A wrong kind of value mostly gives a default or null, but a
 * string that is not a number throws. The last test turns script arrays, given as maps keyed by
 * index, into JSON text.
 */
package com.selvivo.heroes.client.pack.json;

import static org.junit.Assert.*;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.minecraft.util.IChatComponent;
import org.junit.Test;

public class JsonHelperTest
{
    /**
     * Wraps a literal so each case reads a single value.
     */
    static JsonReader json(String s)
    {
        return new JsonReader(new StringReader(s));
    }

    @Test
    public void readsNumbersFromNumbersAndStrings() throws IOException
    {
        // Both the 0x and # prefixes read as hexadecimal, so 10 becomes 16.
        assertEquals(16, JsonHelper.readInt(json("\"0x10\""), 0));
        assertEquals(16, JsonHelper.readInt(json("\"#10\""), 0));
        // A boolean is not a number, so the given default 7 comes back.
        assertEquals(7, JsonHelper.readInt(json("true"), 7));
        assertThrows(IOException.class, () -> JsonHelper.readInt(json("\"ten\""), 0));
    }

    @Test
    public void arraysSkipWhatIsNotANumber() throws IOException
    {
        // Three slots are always returned: 1 is kept, the string is skipped and the unfilled slots
        // stay 0.
        assertArrayEquals(new float[] {1, 0, 0}, JsonHelper.readArray3f(json("[1, \"a\"]")), 0);
        // Fractions are cut toward zero, 2.9 to 2 and -2.9 to -2, and null is skipped.
        assertArrayEquals(new int[] {2, -2}, JsonHelper.readArrayi(json("[2.9, null, -2.9]")));
        // The target array's length limits the read: two of the three values are taken, each
        // doubled by the mapper.
        assertArrayEquals(new float[] {2, 4}, JsonHelper.readArray(json("[1, 2, 3]"), new float[2], f -> f * 2), 0);
    }

    @Test
    public void stringListsAndEnums() throws IOException
    {
        // With the flag set, a lone string counts as a one-item list and a number gives null.
        assertEquals(Collections.singletonList("a"), JsonHelper.readStringList(json("\"a\""), true));
        assertNull(JsonHelper.readStringList(json("5"), true));
        // Without the flag, non-strings inside an array are dropped.
        assertEquals(Arrays.asList("a", "b"), JsonHelper.readStringList(json("[\"a\", 1, \"b\"]")));
        // Names that valueOf rejects and non-strings are both dropped, leaving only SECONDS.
        List<TimeUnit> units = JsonHelper.readEnumList(json("[\"SECONDS\", \"NOPE\", 3]"), TimeUnit::valueOf);
        assertEquals(Collections.singletonList(TimeUnit.SECONDS), units);
    }

    @Test
    public void chatComponentsFromStringsAndObjects() throws IOException
    {
        assertEquals("hi", JsonHelper.readChatComponent(json("\"hi\"")).func_150260_c());
        // Text and extra are joined into "ab", and bold sets the style.
        IChatComponent c = JsonHelper.readChatComponent(json("{\"text\": \"a\", \"bold\": true, \"extra\": [\"b\"]}"));
        assertEquals("ab", c.func_150260_c());
        assertTrue(c.func_150256_b().func_150223_b());
        assertNull(JsonHelper.readChatComponent(json("5")));
    }

    @Test
    public void scriptArraysComeBackAsJsonArrays()
    {
        // A map keyed "0", "1" in insertion order comes back as JSON array text.
        java.util.Map<String, Object> jsArray = new java.util.LinkedHashMap<>();
        jsArray.put("0", "a");
        jsArray.put("1", "b");
        assertEquals("[\"a\",\"b\"]", JsonHelper.fromJS(jsArray));
        // The safe variant passes null through and returns a plain string unchanged.
        assertNull(JsonHelper.fromJSSafe(null));
        assertEquals("x", JsonHelper.fromJSSafe("x"));
    }
}
