/* Stand-in for the engine's translation table: the engine can't be had here. Reads every
   assets/<domain>/lang/en_US.lang found on the class path, once, on first use. */
package net.minecraft.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class StatCollector
{
    private static final String LANG = "lang/en_US.lang";
    private static Map<String, String> table;

    private static synchronized Map<String, String> table()
    {
        if (table == null)
        {
            table = new HashMap<>();

            try
            {
                Enumeration<URL> roots = StatCollector.class.getClassLoader().getResources("assets");

                while (roots.hasMoreElements())
                {
                    URL root = roots.nextElement();

                    if (root.getProtocol().equals("file"))
                    {
                        File[] domains = new File(root.toURI()).listFiles();

                        for (File domain : domains == null ? new File[0] : domains)
                        {
                            File file = new File(domain, LANG);

                            if (file.isFile())
                            {
                                load(file.toURI().toURL().openStream());
                            }
                        }
                    }
                    else if (root.getProtocol().equals("jar"))
                    {
                        JarURLConnection conn = (JarURLConnection) root.openConnection();
                        conn.setUseCaches(false);

                        try (JarFile jar = conn.getJarFile())
                        {
                            for (JarEntry entry : Collections.list(jar.entries()))
                            {
                                if (entry.getName().matches("assets/[^/]+/" + LANG))
                                {
                                    load(jar.getInputStream(entry));
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                throw new IllegalStateException("Failed to read the language files", e);
            }
        }

        return table;
    }

    private static void load(InputStream input) throws IOException
    {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8)))
        {
            String line;

            while ((line = in.readLine()) != null)
            {
                int i = line.indexOf('=');

                if (!line.startsWith("#") && i > 0)
                {
                    // Values are kept as written; the engine's loader also turns numeric
                    // specifiers such as %d or %.2f into %s, so there any argument fits them,
                    // while here a mismatched argument gives the format-error text.
                    table.put(line.substring(0, i), line.substring(i + 1));
                }
            }
        }
    }

    public static String func_74838_a(String key)
    {
        return table().getOrDefault(key, key);
    }

    public static String func_74837_a(String key, Object... args)
    {
        try
        {
            return String.format(func_74838_a(key), args);
        }
        catch (IllegalFormatException e)
        {
            return "Format error: " + func_74838_a(key);
        }
    }

    public static boolean func_94522_b(String key)
    {
        return table().containsKey(key);
    }
}
