/*
 * Static helpers that pull typed values out of a Gson JsonReader stream for pack files. Each array
 * reader consumes the whole array, keeps only elements of the expected token type and skips the
 * rest, so malformed entries never abort parsing. A second group turns objects coming from scripts
 * into JSON, rewriting objects keyed by "0", "1", ... as arrays. readChatComponent turns a string
 * or an object into a chat component.
 */
package com.selvivo.heroes.client.pack.json;

import com.selvivo.heroes.util.function.HandledConsumer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;

public class JsonHelper
{
    public static int readInt(JsonReader in, int defValue) throws IOException
    {
        try
        {
            switch (in.peek())
            {
            case NUMBER:
                // Gson's nextInt throws NumberFormatException for a non-integral number such as
                // 1.5, and the catch below turns that into an IOException.
                return in.nextInt();

            case STRING:
                // Integer.decode also accepts hex and octal forms, e.g. "0x10" and "#10" give 16
                // and "010" gives 8.
                return Integer.decode(in.nextString());

            default:
                in.skipValue();
            }
        }
        catch (NumberFormatException e)
        {
            throw new IOException(e);
        }
        // Reached only after a value that is neither a number nor a string was skipped.
        return defValue;
    }

    /**
     * Fills the given array in place from index 0 and returns it. Numbers beyond its length and
     * non-number elements are skipped, and unfilled slots keep their old values. Example: [1, "x",
     * 2, 3] into float[2] gives {1, 2}, with 3 skipped.
     */
    public static float[] readArray(JsonReader in, float[] array, Function<Float, Float> func) throws IOException
    {
        int index = -1;

        in.beginArray();
        while (in.hasNext())
        {
            // index tracks the last written slot, so index + 1 is the next free one and the length
            // check stops writes past the end.
            if (index + 1 < array.length && in.peek() == JsonToken.NUMBER)
            {
                array[++index] = func.apply((float) in.nextDouble());
            }
            else
                in.skipValue();
        }
        in.endArray();

        return array;
    }

    public static int[] readArray(JsonReader in, int[] array) throws IOException
    {
        int index = -1;

        in.beginArray();
        while (in.hasNext())
        {
            if (index + 1 < array.length && in.peek() == JsonToken.NUMBER)
            {
                // The cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
                array[++index] = (int) in.nextDouble();
            }
            else
                in.skipValue();
        }
        in.endArray();

        return array;
    }

    public static float[] readArray2f(JsonReader in) throws IOException
    {
        return readArray(in, new float[2], f -> f);
    }

    public static float[] readArray3f(JsonReader in) throws IOException
    {
        return readArray(in, new float[3], f -> f);
    }

    /**
     * Sizes the result to the count of numeric elements and applies func to each, so [1, true, 3]
     * gives a two-element array.
     */
    public static float[] readArray(JsonReader in, Function<Float, Float> func) throws IOException
    {
        List<Float> list = new ArrayList<Float>();

        in.beginArray();
        while (in.hasNext())
        {
            if (in.peek() == JsonToken.NUMBER)
            {
                list.add(func.apply((float) in.nextDouble()));
            }
            else
                in.skipValue();
        }
        in.endArray();

        float[] array = new float[list.size()];

        for (int i = 0; i < array.length; ++i)
        {
            array[i] = list.get(i);
        }
        return array;
    }

    public static int[] readArrayi(JsonReader in) throws IOException
    {
        List<Integer> list = new ArrayList<Integer>();

        in.beginArray();
        while (in.hasNext())
        {
            if (in.peek() == JsonToken.NUMBER)
            {
                list.add((int) in.nextDouble());
            }
            else
                in.skipValue();
        }
        in.endArray();

        int[] array = new int[list.size()];

        for (int i = 0; i < array.length; ++i)
        {
            array[i] = list.get(i);
        }
        return array;
    }

    public static <T extends Enum<T>, C extends Collection<T>> C readEnumCollection(JsonReader in, C collection,
            Function<String, T> func) throws IOException
    {
        in.beginArray();
        while (in.hasNext())
        {
            if (in.peek() == JsonToken.STRING)
            {
                try
                {
                    // func is applied before add, so a thrown exception adds nothing. A Set
                    // collection also drops duplicate constants.
                    collection.add(func.apply(in.nextString()));
                }
                catch (IllegalArgumentException e)
                {
                    // Ignore when enum constant can not be found
                }
            }
            else
                in.skipValue();
        }
        in.endArray();

        return collection;
    }

    public static <T extends Enum<T>> Set<T> readEnumSet(JsonReader in, Function<String, T> func) throws IOException
    {
        return readEnumCollection(in, new HashSet<>(), func);
    }

    public static <T extends Enum<T>> List<T> readEnumList(JsonReader in, Function<String, T> func) throws IOException
    {
        return readEnumCollection(in, new ArrayList<>(), func);
    }

    public static void iterateStrings(JsonReader in, HandledConsumer<String, IOException> c) throws IOException
    {
        in.beginArray();
        while (in.hasNext())
        {
            if (in.peek() == JsonToken.STRING)
            {
                c.accept(in.nextString());
            }
            else
                in.skipValue();
        }
        in.endArray();
    }

    public static <T extends Collection<String>> T readStringCollection(JsonReader in, T collection) throws IOException
    {
        iterateStrings(in, collection::add);
        return collection;
    }

    public static List<String> readStringList(JsonReader in) throws IOException
    {
        return readStringCollection(in, new ArrayList<>());
    }

    /**
     * With includeSingletons, a bare string gives an immutable one-element list. Any token other
     * than a string or an array returns null without consuming it, leaving the caller to skip it.
     * Otherwise the value must be an array.
     */
    public static List<String> readStringList(JsonReader in, boolean includeSingletons) throws IOException
    {
        if (includeSingletons)
        {
            if (in.peek() == JsonToken.STRING)
            {
                return Collections.singletonList(in.nextString());
            }
            else if (in.peek() != JsonToken.BEGIN_ARRAY)
            {
                return null;
            }
        }
        return readStringCollection(in, new ArrayList<>());
    }

    public static String[] readStringArray(JsonReader in) throws IOException
    {
        return JsonHelper.readStringList(in).toArray(new String[0]);
    }

    public static Set<String> readStringSet(JsonReader in, boolean includeSingletons) throws IOException
    {
        if (includeSingletons)
        {
            if (in.peek() == JsonToken.STRING)
            {
                // Immutable, unlike the HashSet returned for an array.
                return Collections.singleton(in.nextString());
            }
            else if (in.peek() != JsonToken.BEGIN_ARRAY)
            {
                return null;
            }
        }
        return readStringCollection(in, new HashSet<>());
    }

    public static JsonElement elementFromJS(Object obj)
    {
        // Serializes obj to a tree with a fresh Gson instance, then rewrites index-keyed objects
        // as arrays.
        return convertFromJS(new Gson().toJsonTree(obj));
    }

    public static String fromJS(Object obj)
    {
        return elementFromJS(obj).toString();
    }

    public static String fromJSSafe(Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        else if (obj instanceof String)
        {
            // Strings are returned as-is rather than as quoted JSON text.
            return String.valueOf(obj);
        }
        return fromJS(obj);
    }

    private static JsonElement convertFromJS(JsonElement element)
    {
        if (element instanceof JsonObject)
        {
            JsonObject obj = (JsonObject) element;

            // An object with a "0" key is treated as a script array: its values are collected in
            // entry order and the keys are dropped, e.g. {"0":"a","1":"b"} becomes ["a","b"].
            if (obj.has("0"))
            {
                JsonArray array = new JsonArray();
                obj.entrySet().forEach(e -> array.add(convertFromJS(e.getValue())));
                return array;
            }
            else
            {
                JsonObject newObj = new JsonObject();
                obj.entrySet().forEach(e -> newObj.add(e.getKey(), convertFromJS(e.getValue())));
                return newObj;
            }
        }
        // Primitives, nulls and arrays come back unchanged, so objects nested inside an array are
        // not rewritten.
        return element;
    }

    public static IChatComponent readChatComponent(JsonReader in) throws IOException
    {
        if (in.peek() == JsonToken.STRING)
        {
            return new ChatComponentText(in.nextString());
        }
        if (in.peek() == JsonToken.BEGIN_OBJECT)
        {
            // Reads the whole object back into JSON text and hands it to the chat serializer.
            return IChatComponent.Serializer.func_150699_a(JsonToString.toString(in));
        }
        // Any other token is consumed and gives null.
        in.skipValue();
        return null;
    }
}
