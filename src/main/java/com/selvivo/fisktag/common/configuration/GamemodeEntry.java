/*
 * Pairs a registered Gamemode with a selection weight, read from one name and number member of the
 * configuration's gamemodes object.
 */
package com.selvivo.fisktag.common.configuration;

import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

public class GamemodeEntry
{
    public final Gamemode gamemode;
    public final int weight;

    public GamemodeEntry(Gamemode gamemode, int weight)
    {
        this.gamemode = gamemode;
        this.weight = weight;
    }

    /**
     * Consumes the name whenever one comes next, but consumes the number only on success. A value
     * that is not a number, or an id missing from Gamemode.REGISTRY, gives null and leaves the
     * value for the caller to skip. A weight of 2.7 gives 2, and 0 gives 1.
     */
    public static GamemodeEntry read(JsonReader in) throws IOException
    {
        if (in.peek() != JsonToken.NAME)
        {
            return null;
        }

        String id = in.nextName();

        if (in.peek() == JsonToken.NUMBER)
        {
            Gamemode gamemode = Gamemode.REGISTRY.get(id);

            if (gamemode != null)
            {
                return new GamemodeEntry(gamemode, Math.max((int) in.nextDouble(), 1));
            }
        }

        return null;
    }
}
