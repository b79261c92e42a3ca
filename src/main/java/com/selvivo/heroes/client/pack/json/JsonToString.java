package com.selvivo.heroes.client.pack.json;

import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

public class JsonToString
{
    /**
     * Consumes the reader's next value and returns it written back as compact JSON text.
     */
    public static String toString(JsonReader in)
    {
        // Reads the whole value, nested ones included, so the reader ends up after it. The
        // original whitespace and layout are not kept.
        return JsonParser.parseReader(in).toString();
    }
}
