package com.selvivo.heroes.pack;

import com.selvivo.heroes.Version;
import com.selvivo.heroes.pack.exception.HeroPackException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileFilter;
import java.io.FilterInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The descriptor of a hero pack: a zip file or a folder holding pack.json, which names the pack's
 * domain and may name the pack and the lowest mod version it needs, e.g.
 * {"domain": "mypack", "name": "My Pack", "minVersion": "2.4.0"}.
 */
public class HeroPackInfo
{
    public static final String DESCRIPTOR = "pack.json";
    /**
     * Zip files, and folders that hold a descriptor (the marketplace's own folder sits among the
     * packs).
     */
    public static final FileFilter PACK_FILTER = f -> f.isDirectory() ? new File(f, DESCRIPTOR).isFile() : f.getName().endsWith(".zip");

    public final File fileLocation;
    private final boolean quiet;

    /**
     * Null until a descriptor naming a domain has been read.
     */
    public String domain;
    public String name;

    /**
     * With quiet false, a file that is no hero pack is reported in the log.
     */
    public HeroPackInfo(File fileLocation, boolean quiet)
    {
        this.fileLocation = fileLocation;
        this.quiet = quiet;
    }

    /**
     * Whether the file holds a descriptor.
     */
    public boolean isValid()
    {
        // Only the presence of the descriptor counts here; its contents are not read, so a valid
        // pack can still fail discover.
        try (InputStream in = openDescriptor(null))
        {
            return in != null;
        }
        catch (IOException e)
        {
            // An unreadable zip counts as no pack rather than as an error.
            return false;
        }
    }

    /**
     * Reads the descriptor, from the given zip or else from the file itself. Returns false when
     * there is none or it names no domain; throws when the pack needs a newer mod version.
     */
    public boolean discover(ZipFile zip) throws HeroPackException
    {
        // A descriptor without a domain falls through to the warning below, like a missing one.
        try (InputStream in = openDescriptor(zip))
        {
            if (in != null && read(in))
            {
                return true;
            }
        }
        catch (IOException e)
        {
            throw new HeroPackException("Unreadable " + DESCRIPTOR + " in " + fileLocation.getName(), e);
        }

        if (!quiet)
        {
            HeroPackEngine.warnWithGivenPath(fileLocation.getName(), "No {} with a domain, not a HeroPack", DESCRIPTOR);
        }

        return false;
    }

    /**
     * Reads a descriptor; false when it names no domain.
     */
    boolean read(InputStream in) throws HeroPackException
    {
        JsonObject obj;

        try
        {
            obj = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        catch (RuntimeException e)
        {
            // Gson throws unchecked exceptions for malformed JSON or for a top level that is not
            // an object; both become the pack's error.
            throw new HeroPackException("Unreadable " + DESCRIPTOR + " in " + fileLocation.getName(), e);
        }

        // Checked before the domain, so a pack needing a newer version fails even when it names no
        // domain.
        if (obj.has("minVersion"))
        {
            Version.CURRENT.validate(fileLocation.getName(), obj.get("minVersion").getAsString());
        }

        if (!obj.has("domain"))
        {
            return false;
        }

        domain = obj.get("domain").getAsString();
        // Without a name the domain serves: {"domain": "mypack"} gives the name "mypack".
        name = obj.has("name") ? obj.get("name").getAsString() : domain;
        return true;
    }

    private InputStream openDescriptor(ZipFile zip) throws IOException
    {
        if (fileLocation.isDirectory())
        {
            File file = new File(fileLocation, DESCRIPTOR);
            // A folder without the file gives null, not an exception.
            return file.isFile() ? new FileInputStream(file) : null;
        }

        // A zip passed in stays open and is the caller's to close. A zip opened here is closed at
        // once when the entry is missing, or else when the returned stream closes.
        ZipFile file = zip != null ? zip : new ZipFile(fileLocation);
        ZipEntry entry = file.getEntry(DESCRIPTOR);

        if (entry == null)
        {
            if (zip == null)
            {
                file.close();
            }

            return null;
        }

        InputStream in = file.getInputStream(entry);
        // Closing the wrapper closes the entry stream first, then the zip opened for it.
        return zip != null ? in : new FilterInputStream(in)
        {
            @Override
            public void close() throws IOException
            {
                super.close();
                file.close();
            }
        };
    }

    public String getDomain()
    {
        return domain;
    }
}
