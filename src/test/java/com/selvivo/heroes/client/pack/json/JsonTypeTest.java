/*
 * Shows that each basic JsonType reader returns null and leaves the value unread when the next
 * token has the wrong type, so another reader can try the same value. One array of mixed values is
 * walked, with mismatched reads tried before the matching one.
 */
package com.selvivo.heroes.client.pack.json;

import static org.junit.Assert.*;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class JsonTypeTest
{
    @Test
    public void basicReadersLeaveAMismatchUnread() throws IOException
    {
        JsonReader in = new JsonReader(new StringReader("[\"a\", 2.7, true, 1.5, [1, \"x\", 2], [0.5, null], \"nothing\", 9]"));
        in.beginArray();

        // Two wrong readers in a row leave "a" in place for STRING.
        assertNull(JsonType.FLOAT.read(in));
        assertNull(JsonType.INT_ARRAY.read(in));
        assertEquals("a", JsonType.STRING.read(in));
        assertNull(JsonType.STRING.read(in));
        // INTEGER takes 2.7 and cuts it to 2.
        assertEquals(2, JsonType.INTEGER.read(in));
        assertNull(JsonType.FLOAT.read(in));
        assertEquals(true, JsonType.BOOLEAN.read(in));
        assertEquals(1.5F, JsonType.FLOAT.read(in));
        // Array readers drop elements of the wrong type rather than failing.
        assertArrayEquals(new Integer[] {1, 2}, (Integer[]) JsonType.INT_ARRAY.read(in));
        assertArrayEquals(new Float[] {0.5F}, (Float[]) JsonType.FLOAT_ARRAY.read(in));
        // An unknown damage type is taken, with a warning.
        assertNull(JsonType.DAMAGE_TYPE.read(in));
        // Reading 9 here shows the damage type string was consumed.
        assertEquals(9, in.nextInt());
    }
}
