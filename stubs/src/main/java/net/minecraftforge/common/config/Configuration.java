/* Stand-in for the mod loader's config file: the loader can't be had here. Reads and writes the
   loader's text format: lower-case categories in braces holding `T:"name"=value` lines, where T is
   B, I or S, with `#` comments. */
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Categories and entries keep insertion order here, while the loader's class keeps them sorted by
 * name; list values are not read back either.
 */
public class Configuration
{
    private final File file;
    private final Map<String, Map<String, Property>> categories = new LinkedHashMap<>();

    public Configuration(File file)
    {
        this.file = file;
        load();
    }

    public void load()
    {
        categories.clear();

        if (!file.isFile())
        {
            return;
        }

        try
        {
            Map<String, Property> category = null;

            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
            {
                line = line.trim();
                int eq = line.indexOf('=');

                if (line.isEmpty() || line.startsWith("#"))
                {
                    continue;
                }
                else if (line.endsWith("{"))
                {
                    category = category(unquote(line.substring(0, line.length() - 1).trim()));
                }
                else if (line.equals("}"))
                {
                    category = null;
                }
                else if (category != null && line.length() > 2 && line.charAt(1) == ':' && eq > 2)
                {
                    String name = unquote(line.substring(2, eq));
                    category.put(name, new Property(name, line.substring(eq + 1), line.charAt(0)));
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

            for (Property prop : category.getValue().values())
            {
                if (prop.comment != null)
                {
                    lines.add("    # " + prop.comment);
                }

                // Always quotes the name, where the loader quotes only names with characters
                // outside its allowed set; both forms load here.
                lines.add("    " + prop.type + ":\"" + prop.name + "\"=" + prop.value);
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

    public Property get(String category, String key, boolean defaultValue, String comment)
    {
        return get(category, key, Boolean.toString(defaultValue), comment, 'B');
    }

    public Property get(String category, String key, int defaultValue)
    {
        return get(category, key, Integer.toString(defaultValue), null, 'I');
    }

    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment)
    {
        int value = get(category, name, Integer.toString(defaultValue), comment, 'I').getInt();
        return value < minValue ? minValue : value > maxValue ? maxValue : value;
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment)
    {
        String value = get(category, name, Boolean.toString(defaultValue), comment, 'B').value;
        return value.equalsIgnoreCase("true") || (!value.equalsIgnoreCase("false") && defaultValue);
    }

    public String getString(String name, String category, String defaultValue, String comment, String[] validValues)
    {
        String value = get(category, name, defaultValue, comment, 'S').value;
        return Arrays.asList(validValues).contains(value) ? value : defaultValue;
    }

    private Property get(String category, String key, String defaultValue, String comment, char type)
    {
        Property prop = category(category).computeIfAbsent(key, k -> new Property(k, defaultValue, type));
        prop.defaultValue = defaultValue;
        prop.comment = comment;
        return prop;
    }

    private Map<String, Property> category(String name)
    {
        return categories.computeIfAbsent(name.toLowerCase(Locale.ROOT), k -> new LinkedHashMap<>());
    }

    private static String unquote(String s)
    {
        return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }
}
