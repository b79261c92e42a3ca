package com.selvivo.heroes.pack;

import com.selvivo.heroes.util.FileHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import net.minecraft.util.ResourceLocation;

/**
 * Reads one type of object from the files of a hero pack: assets/<domain>/<directory><name>.<ext>
 * gives the object <domain>:<name>.
 */
public interface IHeroPackObjectLoader
{
    Pattern getPattern();

    String fileExtension();

    String directory();

    String name();

    /**
     * The loader's number in the serialized form of the packs.
     */
    byte index();

    /**
     * Loads an object from the text a serializer kept of its file.
     */
    void load(IHeroPack pack, ReloadContainer reload, ResourceLocation id, String raw) throws Exception;

    /**
     * By default the file is read as UTF-8 text, kept by the serializer if there is one, and
     * loaded as that text.
     */
    default void load(IHeroPack pack, ReloadContainer reload, ResourceLocation id, Callable<InputStream> input, AbstractHeroPackSerializer serializer) throws Exception
    {
        // The whole file is read into lines first, so the serializer keeps exactly the text that
        // is then loaded.
        List<String> lines = FileHelper.readLines(new BufferedReader(new InputStreamReader(input.call(), StandardCharsets.UTF_8)));

        if (serializer != null)
        {
            serializer.putData(index(), id, lines);
        }

        // Rebuilt with \n between lines, the same form a serializer's kept lines take.
        load(pack, reload, id, String.join("\n", lines));
    }

    /**
     * Group 1 is the domain, group 2 the name.
     */
    default Pattern createPattern()
    {
        // With "heroes/" and "js", assets/mypack/heroes/team/scout.js gives "mypack" and
        // "team/scout". The name may hold slashes; the domain may not. Quoting keeps a "." in
        // either part literal.
        return Pattern.compile("^assets/([^/]+)/" + Pattern.quote(directory()) + "(.+)\\." + Pattern.quote(fileExtension()) + "$");
    }
}
