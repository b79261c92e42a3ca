/*
 * Parses configuration JSON through FiskTagConfig.Adapter and checks what is kept, dropped,
 * rounded or defaulted. A lenient base document mixes valid entries with malformed ones, and each
 * missing required part is checked against its error message.
 */
package com.selvivo.fisktag.common.configuration;

import static org.junit.Assert.*;

import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

import org.junit.Test;

public class ConfigJsonTest
{
    /**
     * Single quotes keep the literal readable; read turns them into double quotes. The base has a
     * class without a suit, a bare number among classes, an unknown gamemode, a non-number weight,
     * a map weight of 0, a malformed map entry "n", and an extra green team.
     */
    static final String BASE = "{'roundLength': 299.2, 'controlPointColor': '#FF0000', 'controlPointCaptureTime': {'controller': 0.5, 'kingofthehill': 40},"
            + " 'menuLayout': {'classRowSize': 3.7}, 'weapons': ['ftt:rifle'],"
            + " 'classes': [{'name': 'nosuit'}, {'name': 'c', 'suit': 'x'}, 5, {'name': 'd', 'suit': ['y', 'z']}],"
            + " 'gamemodes': {'deathmatch': 2, 'nosuchmode': 3, 'points': 'x'},"
            + " 'maps': {'m': {'repository': 'a/b', 'path': 'm.zip', 'weight': 0}, 'n': 5},"
            + " 'teams': {'red': {'name': 'r'}, 'green': {'name': 'g'}, 'blue': {'name': 'b'}}}";

    static FiskTagConfig read(String json) throws Exception
    {
        // Replacing every single quote also changes any apostrophe inside a value, so test JSON
        // must not contain one.
        return new FiskTagConfig.Adapter().deserialize(new JsonReader(new StringReader(json.replace('\'', '"'))));
    }

    @Test
    public void readsAConfiguration() throws Exception
    {
        FiskTagConfig config = read(BASE);

        // 299.2 is stored as 300, the controller capture time 0.5 as 1, and classRowSize 3.7 as 3;
        // weaponRowSize, absent from the input, is 4.
        assertEquals(300, config.roundLength);
        assertEquals(0xFF0000, config.controlPointColor);
        assertEquals(1, config.captureTicks.controller);
        assertEquals(40, config.captureTicks.koth);
        assertEquals(3, config.layout.classRowSize);
        assertEquals(4, config.layout.weaponRowSize);
        // Only classes c and d remain: "nosuit" has no suit and 5 is not an object.
        assertEquals(2, config.getClasses().size());
        assertEquals("c", config.getClasses().get(0).getUnlocalizedName());
        assertEquals("d", config.getClasses().get(1).getUnlocalizedName());
        // Only deathmatch with weight 2 is kept: "nosuchmode" is not a gamemode and "points" has a
        // non-number weight.
        assertEquals(1, config.getGamemodes().size());
        assertSame(Gamemode.DEATHMATCH, config.getGamemodes().get(0).gamemode);
        assertEquals(2, config.getGamemodes().get(0).weight);
        assertEquals(1, config.getMaps().size());
        // The map id joins repository and path as "a/b:m.zip", its weight 0 is read as 1, and
        // entry "n" is dropped.
        assertEquals("a/b:m.zip", config.getMaps().get("m").globalId);
        assertEquals(1, config.getMaps().get("m").weight);
        assertEquals("r", config.getTeam(ScoreTeam.RED).getUnlocalizedName());
        assertEquals("b", config.getTeam(ScoreTeam.BLUE).getUnlocalizedName());
    }

    @Test
    public void eachRequiredPartIsNamedWhenMissing() throws Exception
    {
        String[][] cases = {
            {"'weapons'", "at least one weapon"},
            {"'classes'", "at least one class"},
            {"'gamemodes'", "at least one gamemode"},
            {"'maps'", "at least one map"},
            {"'blue'", "both the red and blue team"},
            {"'path'", "map entry 'm' is missing required tag \"path\""},
        };

        for (String[] c : cases)
        {
            // Renaming a key to 'other' removes that part while the rest of the base stays valid,
            // so each message names the one missing part.
            IllegalStateException e = assertThrows(IllegalStateException.class, () -> read(BASE.replace(c[0], "'other'")));
            assertTrue(e.getMessage(), e.getMessage().contains(c[1]));
        }
    }
}
