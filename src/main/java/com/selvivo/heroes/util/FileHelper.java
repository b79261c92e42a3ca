/*
 * Reads a whole text source into a list, one entry per line, without line endings.
 */
package com.selvivo.heroes.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileHelper
{
    /**
     * Reads every line and closes the reader.
     */
    public static List<String> readLines(BufferedReader reader) throws IOException
    {
        List<String> lines = new ArrayList<>();

        // The try-with-resources closes the caller's reader even when a read throws, so the reader
        // can't be used after this call.
        try (BufferedReader in = reader)
        {
            String line;

            while ((line = in.readLine()) != null)
            {
                lines.add(line);
            }
        }

        return lines;
    }
}
