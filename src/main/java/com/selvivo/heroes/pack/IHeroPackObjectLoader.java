package com.selvivo.heroes.pack;

import java.io.InputStream;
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

    void load(IHeroPack pack, ReloadContainer reload, ResourceLocation id, Callable<InputStream> input, AbstractHeroPackSerializer serializer) throws Exception;

    /**
     * Group 1 is the domain, group 2 the name.
     */
    default Pattern createPattern()
    {
        return Pattern.compile("^assets/([^/]+)/" + Pattern.quote(directory()) + "(.+)\\." + Pattern.quote(fileExtension()) + "$");
    }
}
