package com.selvivo.heroes.client.pack.json;

import static org.junit.Assert.*;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.world.WorldServer;

import org.junit.Test;

/**
 * BoolData and FloatData: literals, and script expressions run against an entity.
 */
public class ScriptDataTest
{
    /**
     * JUnit makes a new test object for each test, so the sneaking flag set in one test does not
     * reach the other.
     */
    final EntityClientPlayerMP player = new EntityClientPlayerMP(new WorldServer(null, null, 0));

    /**
     * Opens the outer array so each read takes the next element.
     */
    static JsonReader array(String s) throws IOException
    {
        JsonReader in = new JsonReader(new StringReader(s));
        in.beginArray();
        return in;
    }

    @Test
    public void boolDataTakesLiteralsNumbersAndExpressions() throws IOException
    {
        // In order: a boolean, zero, a fraction, a quoted literal, two expressions, two values
        // that fall back to the default, then null.
        JsonReader in = array("[true, 0, 0.5, \"false\", \"entity.isSneaking()\", \"entity.getHealth()\", \"TRUE\", \"'yes'\", null]");

        assertTrue(BoolData.read(in).get(player, false));
        // Zero reads false even with a default of true, while 0.5 next reads true.
        assertFalse(BoolData.read(in).get(player, true));
        assertTrue(BoolData.read(in).get(player, false));
        assertFalse(BoolData.read(in).get(player, true));
        BoolData sneaking = BoolData.read(in);
        // The expression runs on each get, so the same data changes once the player sneaks.
        assertFalse(sneaking.get(player, true));
        player.func_70095_a(true);
        assertTrue(sneaking.get(player, false));
        // A numeric result counts as true, like a numeric literal.
        assertTrue(BoolData.read(in).get(player, false));

        // An expression that fails, or gives neither a boolean nor a number, gives the default.
        for (BoolData data : new BoolData[] {BoolData.read(in), BoolData.read(in)})
        {
            assertTrue(data.get(player, true));
            assertFalse(data.get(player, false));
        }

        // Null yields the shared NULL instance.
        assertSame(BoolData.NULL, BoolData.read(in));
        // Closing the array checks that all nine values were consumed.
        in.endArray();
    }

    @Test
    public void floatDataTakesNumbersAndFallsBackOnAnythingElse() throws IOException
    {
        JsonReader in = array("[2.5, \"1.5\", \"entity.getHealth() / 4\", \"context * 2\", \"entity.isSneaking()\", \"x y\", true]");

        assertEquals(2.5F, FloatData.read(in).get(player, 0), 0);
        // A number inside a string is read as a literal.
        assertEquals(1.5F, FloatData.read(in).get(player, 0), 0);
        // The player's health here is 20, since 20 / 4 gives 5.
        assertEquals(5F, FloatData.read(in).get(player, 0), 0);
        // The extra argument is bound as context, so 3 * 2 gives 6.
        assertEquals(6F, FloatData.read(in).get(player, 3, 0), 0);
        // A boolean result is not a number, so the default 7 comes back.
        assertEquals(7F, FloatData.read(in).get(player, 7), 0);
        // An expression that doesn't compile gives the default.
        assertEquals(7F, FloatData.read(in).get(player, 7), 0);
        // A boolean literal reads as the shared NULL.
        assertSame(FloatData.NULL, FloatData.read(in));
        in.endArray();
    }
}
