/*
 * Tests that Impact.read chooses the impact class from the type key and consumes exactly one JSON
 * value per call. Unknown types and non-objects both fall back to ImpactNormal.
 */
package com.selvivo.fisktag.common.weapon.projectile.impact;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTTestStart;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

import org.junit.Test;

public class ImpactReadTest
{
    @Test
    public void theTypePicksTheImpact() throws Exception
    {
        // type follows radius in the first object, so it is found anywhere in the object. BOOM is
        // unknown, 5 is not an object, and "end" must be left unread.
        JsonReader in = new JsonReader(new StringReader("[{\"radius\": 2, \"type\": \"EXPLOSION\", \"affectsUser\": true}, {\"type\": \"ARC\", \"range\": 4},"
                + " {\"type\": \"BOOM\"}, 5, \"end\"]"));
        Impact[] impacts = new Impact[4];
        in.beginArray();

        String warnings = FTTestStart.warnings(() ->
        {
            for (int i = 0; i < impacts.length; i++)
            {
                impacts[i] = Impact.read(in);
            }
        });

        assertTrue(impacts[0] instanceof ImpactExplosion);
        assertTrue(impacts[1] instanceof ImpactArc);
        assertTrue(impacts[2] instanceof ImpactNormal);
        assertTrue(impacts[3] instanceof ImpactNormal);
        // "end" still being next shows the four reads consumed one element each, including the
        // number 5.
        assertEquals("end", in.nextString());
        assertTrue(warnings, warnings.contains("Unknown weapon projectile impact type 'BOOM'"));
    }
}
