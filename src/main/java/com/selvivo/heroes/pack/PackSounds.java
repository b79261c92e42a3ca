/*
 * Parses one pack's sounds.json into a map from sound event name to its raw JSON definition,
 * tagged with the pack's domain.
 */
package com.selvivo.heroes.pack;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The sound events a hero pack defines in assets/<domain>/sounds.json, by name.
 */
public class PackSounds
{
    public final String domain;
    /**
     * Keeps the order the entries have in the file.
     */
    public final Map<String, JsonElement> sounds = new LinkedHashMap<>();

    public PackSounds(String domain, InputStream input) throws IOException
    {
        this.domain = domain;

        // Closing the reader also closes the given stream. A body that is not a JSON object throws
        // from getAsJsonObject.
        try (InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8))
        {
            JsonObject obj = JsonParser.parseReader(reader).getAsJsonObject();
            obj.entrySet().forEach(e -> sounds.put(e.getKey(), e.getValue()));
        }
    }
}
