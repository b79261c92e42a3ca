package com.selvivo.fisktag.common.command;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

/**
 * The example map of the tests and the README, in the zip layout "maps import" reads: map.json and
 * example.schematic. The schematic is 9 by 2 by 9: a white wool floor, and on the layer above it a
 * red, a blue and a neutral spawn marker and a neutral, a red and a blue objective marker. The
 * markers are named in the schematic's block mapping as the fisktag blocks.
 */
public class ExampleMap
{
    public static final int SIZE = 9;
    public static final String JSON = "{\"name\": \"Example\", \"author\": \"FiskTag\", \"biome\": \"Plains\", \"time\": 6000, \"roofHeight\": 8}";

    /** Marker places on the layer y 1, with their metadata. */
    public static final int[][] SPAWNS = { { 1, 1, 4 }, { 7, 7, 4 | 8 | 2 }, { 4, 1, 0 } };
    public static final int[][] OBJECTIVES = { { 4, 4, 0 }, { 1, 4, 1 }, { 7, 4, 2 } };

    /**
     * Ids inside the schematic only; SPAWN and OBJECTIVE need only match the block mapping written
     * below.
     */
    private static final int WOOL = 35, SPAWN = 200, OBJECTIVE = 201;

    /**
     * Writes the zip with map.json, the schematic, or both.
     */
    public static File write(File zip, boolean json, boolean schematic) throws IOException
    {
        return write(zip, json, schematic ? schematic() : null);
    }

    /**
     * Writes the zip with map.json if asked, and the given schematic if there is one.
     */
    static File write(File zip, boolean json, NBTTagCompound schematic) throws IOException
    {
        // The fisktag folder under the save directory may not exist yet.
        zip.getParentFile().mkdirs();

        // Closing the stream writes the zip's directory; without it the file cannot be read as a
        // zip.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
        {
            if (json)
            {
                out.putNextEntry(new ZipEntry("map.json"));
                out.write(JSON.getBytes(StandardCharsets.UTF_8));
            }
            if (schematic != null)
            {
                // The NBT writer closes its stream, so the schematic is made in memory first.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CompressedStreamTools.func_74799_a(schematic, bytes);
                out.putNextEntry(new ZipEntry("example.schematic"));
                out.write(bytes.toByteArray());
            }
        }

        return zip;
    }

    public static File write(File zip) throws IOException
    {
        return write(zip, true, true);
    }

    static NBTTagCompound schematic()
    {
        // 9 * 2 * 9 = 162 bytes; data stays 0 wherever nothing sets it.
        byte[] blocks = new byte[SIZE * 2 * SIZE];
        byte[] data = new byte[blocks.length];

        // The first 81 indexes are layer y 0, the floor.
        for (int i = 0; i < SIZE * SIZE; i++)
        {
            blocks[i] = WOOL;
        }
        for (int[] s : SPAWNS)
        {
            blocks[index(s[0], 1, s[1])] = (byte) SPAWN;
            data[index(s[0], 1, s[1])] = (byte) s[2];
        }
        for (int[] o : OBJECTIVES)
        {
            blocks[index(o[0], 1, o[1])] = (byte) OBJECTIVE;
            data[index(o[0], 1, o[1])] = (byte) o[2];
        }

        NBTTagCompound mapping = new NBTTagCompound();
        mapping.func_74777_a("fisktag:team_spawn_marker", (short) SPAWN);
        mapping.func_74777_a("fisktag:objective_marker", (short) OBJECTIVE);

        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74777_a("Width", (short) SIZE);
        nbt.func_74777_a("Height", (short) 2);
        nbt.func_74777_a("Length", (short) SIZE);
        nbt.func_74773_a("Blocks", blocks);
        nbt.func_74773_a("Data", data);
        nbt.func_74782_a("SchematicaMapping", mapping);
        return nbt;
    }

    /** The schematic's order: x, then z, then y. */
    static int index(int x, int y, int z)
    {
        // index(7, 1, 7) = (9 + 7) * 9 + 7 = 151.
        return (y * SIZE + z) * SIZE + x;
    }
}
