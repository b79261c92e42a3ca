/* Stand-in for the loader's config file: the loader can't be had here. */
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Categories of typed entries, read from and written to the file as
 * <pre>
 * category {
 *     B:"Name"=true
 * }
 * </pre>
 */
public class Configuration
{
    private final File file;
    private final Map<String, Map<String, Property>> categories = new LinkedHashMap<>();

    /** Reads the file if it is there. */
    public Configuration(File file)
    {
        this.file = file;
        load();
    }

    public void load()
    {
        categories.clear();

        if (file == null || !file.exists())
        {
            return;
        }

        try
        {
            String category = null;

            for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
            {
                String line = raw.trim();

                if (line.isEmpty() || line.startsWith("#"))
                {
                    continue;
                }
                else if (line.endsWith("{"))
                {
                    category = line.substring(0, line.length() - 1).trim().replace("\"", "");
                }
                else if (line.equals("}"))
                {
                    category = null;
                }
                else if (category != null && line.length() > 2 && line.charAt(1) == ':' && line.indexOf('=') > 0)
                {
                    int eq = line.indexOf('=', line.startsWith("\"", 2) ? line.indexOf('"', 3) : 2);
                    String name = line.substring(2, eq).replace("\"", "");
                    categories.computeIfAbsent(category, k -> new LinkedHashMap<>()).put(name, new Property(line.charAt(0), line.substring(eq + 1)));
                }
            }
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public void save()
    {
        List<String> lines = new ArrayList<>();
        lines.add("# Configuration file");

        for (Map.Entry<String, Map<String, Property>> category : categories.entrySet())
        {
            lines.add("");
            lines.add(category.getKey() + " {");

            for (Map.Entry<String, Property> e : category.getValue().entrySet())
            {
                lines.add("    " + e.getValue().type + ":\"" + e.getKey() + "\"=" + e.getValue().getString());
            }

            lines.add("}");
        }

        try
        {
            if (file.getParentFile() != null)
            {
                file.getParentFile().mkdirs();
            }

            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** The entry, made with the default if the file did not have it. Category names are kept in lower case. */
    private Property get(String category, String key, char type, String defaultValue)
    {
        return categories.computeIfAbsent(category.toLowerCase(Locale.ENGLISH), k -> new LinkedHashMap<>()).computeIfAbsent(key, k -> new Property(type, defaultValue));
    }

    public Property get(String category, String key, boolean defaultValue, String comment)
    {
        return get(category, key, 'B', Boolean.toString(defaultValue));
    }

    public Property get(String category, String key, int defaultValue)
    {
        return get(category, key, 'I', Integer.toString(defaultValue));
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment)
    {
        return get(category, name, defaultValue, comment).getBoolean();
    }

    /** The value held to the range; a value that is not a number gives the default. */
    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment)
    {
        Property prop = get(category, name, defaultValue);

        try
        {
            return Math.max(minValue, Math.min(maxValue, Integer.parseInt(prop.getString())));
        }
        catch (NumberFormatException e)
        {
            prop.set(defaultValue);
            return defaultValue;
        }
    }

    public String getString(String name, String category, String defaultValue, String comment, String[] validValues)
    {
        return get(category, name, 'S', defaultValue).getString();
    }
}
