/*
 * Reads JSON resources of a single type from a pack's data/<dir>/ folder and stores each parsed
 * object by id in a per-pack map that resourceMap picks. Parsing uses a Gson instance with the
 * given deserializer registered for the type. One load overload parses a string it has already
 * been given. The other reads from a stream and can also pass the raw lines to a serializer.
 */
package com.selvivo.heroes.pack;

import com.selvivo.heroes.client.pack.json.JsonTypeDeserializer;
import com.selvivo.heroes.util.FileHelper;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.regex.Pattern;

import net.minecraft.util.ResourceLocation;

public class HeroPackObjectLoader<T> implements IHeroPackObjectLoader
{
    private final Class<T> typeClass;
    private final String typeName;
    private final String directory;
    private final byte resourceIndex;
    private final Gson gson;
    private final Pattern pattern;

    private final Function<IHeroPack, Map<ResourceLocation, T>> resourceMap;

    public HeroPackObjectLoader(Class<T> type, JsonTypeDeserializer<T> adapter, String name, String dir, byte index, Function<IHeroPack, Map<ResourceLocation, T>> map)
    {
        typeClass = type;
        typeName = name;
        // A dir of heroes gives the path data/heroes/.
        directory = "data/" + dir + "/";
        resourceIndex = index;
        resourceMap = map;

        gson = new GsonBuilder().registerTypeAdapter(type, adapter).create();
        pattern = createPattern();
    }

    @Override
    public Pattern getPattern()
    {
        return pattern;
    }

    @Override
    public String fileExtension()
    {
        return "json";
    }

    @Override
    public String directory()
    {
        return directory;
    }

    @Override
    public String name()
    {
        return typeName;
    }

    @Override
    public byte index()
    {
        return resourceIndex;
    }

    @Override
    public void load(IHeroPack pack, ReloadContainer reload, ResourceLocation id, String raw) throws Exception
    {
        // checkNotNull makes a null parse result, such as from empty input, throw instead of
        // storing null in the map.
        resourceMap.apply(pack).put(id, Preconditions.checkNotNull(gson.fromJson(raw, typeClass)));
    }

    @Override
    public void load(IHeroPack pack, ReloadContainer reload, ResourceLocation id, Callable<InputStream> input, AbstractHeroPackSerializer serializer) throws Exception
    {
        // Pushes the id so anything logged while reading is tied to this resource.
        HeroPackEngine.getNavigator().push(id.toString());

        try
        {
            if (serializer != null)
            {
                // The callable is invoked a second time below, so it must return a fresh stream on
                // each call: the first is read as lines for the serializer and the second is
                // parsed.
                serializer.putData(resourceIndex, id, FileHelper.readLines(new BufferedReader(new InputStreamReader(input.call()))));
            }

            try (InputStreamReader reader = new InputStreamReader(input.call()))
            {
                resourceMap.apply(pack).put(id, Preconditions.checkNotNull(gson.fromJson(reader, typeClass)));
            }
        }
        finally
        {
            // Pops the navigator entry even when reading or parsing throws.
            HeroPackEngine.getNavigator().back();
        }
    }
}
