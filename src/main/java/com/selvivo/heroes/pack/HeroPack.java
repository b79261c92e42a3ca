/*
 * Reads one hero pack, zipped or as a folder, and keeps what it found. reload first lists every
 * file below rootPath into a sorted map of path to stream opener. It then reads the descriptor to
 * set domain and name, loads sounds.json for that domain if present, and passes each file matching
 * a loader's pattern to that loader when the filter allows the id's namespace. domain stays null
 * until a reload succeeds, so getDomain and getReference depend on reload having run first.
 */
package com.selvivo.heroes.pack;

import com.selvivo.heroes.common.hero.Hero;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.util.ResourceLocation;

/**
 * A hero pack read from a zip file or a folder: its descriptor (see HeroPackInfo) and the objects
 * each registered loader finds in its files, all below rootPath.
 */
public class HeroPack implements IHeroPack
{
    protected final File file;
    protected final boolean isMarketplace;
    protected final HeroPackDomainFilter filter;
    /**
     * This prefix is stripped from the keys that list returns, so loader patterns match paths
     * relative to it; the empty default takes the whole zip or folder.
     */
    protected String rootPath = "";

    /**
     * Per-type maps are keyed by id; those made by getObjects keep insertion order.
     */
    final Map<Class<?>, Map<ResourceLocation, ?>> objects = new HashMap<>();
    /**
     * Set by reload only when assets/<domain>/sounds.json exists; otherwise it is left as it was.
     */
    PackSounds sounds;

    private String domain;
    private String name;

    public HeroPack(File file, boolean isMarketplace, HeroPackDomainFilter filter)
    {
        this.file = file;
        this.isMarketplace = isMarketplace;
        this.filter = filter;
    }

    public boolean isHidden()
    {
        return false;
    }

    public String getName()
    {
        // Falls back to the file's name while name is null, as it is before any successful reload.
        return name != null ? name : file.getName();
    }

    public String getDomain()
    {
        return domain;
    }

    public PackReference getReference()
    {
        return new PackReference(domain, file.getName(), getName(), isHidden());
    }

    /**
     * The heroes read, which are the pack's objects of type Hero.
     */
    public Map<ResourceLocation, Hero> getHeroes()
    {
        return getObjects(Hero.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Map<ResourceLocation, T> getObjects(Class<T> type)
    {
        // The first request for a type stores an empty map, so the result is never null and later
        // additions to it stay in the pack.
        return (Map<ResourceLocation, T>) objects.computeIfAbsent(type, t -> new LinkedHashMap<>());
    }

    /**
     * Reads the pack's descriptor and objects. Returns false, having read nothing, when the pack
     * has no descriptor with a domain.
     */
    public boolean reload(AbstractHeroPackSerializer serializer, ReloadContainer reload) throws Exception
    {
        // A folder is read directly; any other file is opened as a zip, which throws if it is not
        // one.
        ZipFile zip = file.isDirectory() ? null : new ZipFile(file);

        try
        {
            Map<String, Callable<InputStream>> files = list(zip);
            Callable<InputStream> descriptor = files.get(HeroPackInfo.DESCRIPTOR);

            if (descriptor == null)
            {
                return false;
            }

            HeroPackInfo info = new HeroPackInfo(file, true);

            // The descriptor stream is closed even when read returns false or throws.
            try (InputStream in = descriptor.call())
            {
                if (!info.read(in))
                {
                    return false;
                }
            }

            // domain must be set before sounds.json is looked up, since that path contains it.
            domain = info.domain;
            name = info.name;
            Callable<InputStream> soundFile = files.get("assets/" + domain + "/sounds.json");

            if (soundFile != null)
            {
                sounds = new PackSounds(domain, soundFile.call());
            }

            // Loaders are the outer loop, so one loader gets all of its files, in sorted path
            // order, before the next loader starts.
            for (IHeroPackObjectLoader loader : HeroPackEngine.getLoaders())
            {
                for (Map.Entry<String, Callable<InputStream>> e : files.entrySet())
                {
                    Matcher m = loader.getPattern().matcher(e.getKey());

                    if (m.matches())
                    {
                        // Group 1 is the namespace and group 2 the path; for example, groups "abc"
                        // and "x/y" give the id abc:x/y.
                        ResourceLocation id = new ResourceLocation(m.group(1), m.group(2));

                        if (filter.isAllowedData(id.func_110624_b()))
                        {
                            loader.load(this, reload, id, e.getValue(), serializer);
                        }
                        else
                        {
                            filter.log(loader, id);
                        }
                    }
                }
            }

            return true;
        }
        finally
        {
            // Runs on every exit, including the early false returns, so the entry openers in the
            // listed map stop working once reload ends.
            if (zip != null)
            {
                zip.close();
            }
        }
    }

    /**
     * The pack's files below rootPath by their path from there, in a fixed order.
     */
    private Map<String, Callable<InputStream>> list(ZipFile zip) throws IOException
    {
        // Sorting by path makes load order independent of zip entry order or the file system's
        // walk order.
        Map<String, Callable<InputStream>> files = new TreeMap<>();

        if (zip != null)
        {
            for (ZipEntry entry : zip.stream().filter(t -> !t.isDirectory() && t.getName().startsWith(rootPath)).collect(Collectors.toList()))
            {
                // The entry is opened only when the opener is called, so unmatched files are never
                // read.
                files.put(entry.getName().substring(rootPath.length()), () -> zip.getInputStream(entry));
            }
        }
        else
        {
            Path root = file.toPath().resolve(rootPath);

            // A missing root yields an empty map, which reload then treats as having no
            // descriptor.
            if (Files.isDirectory(root))
            {
                try (Stream<Path> walk = Files.walk(root))
                {
                    List<Path> paths = walk.filter(Files::isRegularFile).collect(Collectors.toCollection(ArrayList::new));

                    for (Path path : paths)
                    {
                        // Separators become '/', so keys look like zip paths on any platform; for
                        // example, a\b.json becomes a/b.json.
                        files.put(root.relativize(path).toString().replace(File.separatorChar, '/'), () -> new FileInputStream(path.toFile()));
                    }
                }
            }
        }

        return files;
    }
}
