/*
 * Checks how FTTeam.read builds a team from JSON: a name, plus a colour given either as an object
 * with ui and game parts or as a single number.
 */
package com.selvivo.fisktag.common.configuration;

import static org.junit.Assert.*;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class FTTeamTest
{
    static FTTeam read(String s) throws IOException
    {
        return FTTeam.read(new JsonReader(new StringReader(s)));
    }

    @Test
    public void readsNameAndColours() throws IOException
    {
        // The ui string "#FF0000" is parsed as hex, and the ammo colour follows the ui colour, not
        // the game value of 255.
        FTTeam team = read("{\"name\": \"fisktag.team.red\", \"color\": {\"ui\": \"#FF0000\", \"game\": 255}}");
        assertEquals("fisktag.team.red", team.getUnlocalizedName());
        assertEquals(0xFF0000, team.getUIColor());
        assertEquals(0xFF0000, team.getAmmoColor());
        assertEquals(255, team.getGameColor());

        // A bare number sets both the ammo and the game colour.
        FTTeam single = read("{\"name\": \"blue\", \"color\": 16}");
        assertEquals(16, single.getAmmoColor());
        assertEquals(16, single.getGameColor());
        // With no colour at all, the UI colour is 0xffffffff.
        assertEquals(0xffffffff, read("{\"name\": \"white\"}").getUIColor());
    }

    @Test
    public void withoutANameThereIsNoTeam() throws IOException
    {
        // A missing name, or a value that is not an object, gives null instead of a team.
        assertNull(read("{\"color\": 5}"));
        assertNull(read("\"red\""));
    }
}
