package com.selvivo.heroes.client.pack.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A Gson adapter that only reads: hero pack objects are parsed from JSON and never written back.
 */
public abstract class JsonTypeDeserializer<T> extends TypeAdapter<T>
{
    public abstract T deserialize(JsonReader in) throws IOException;

    @Override
    public T read(JsonReader in) throws IOException
    {
        // Gson calls read, so subclasses only supply deserialize.
        return deserialize(in);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException
    {
        // Always throws, so a Gson holding this adapter can't serialize the type.
        throw new UnsupportedOperationException("Hero pack objects can't be written as JSON");
    }
}
