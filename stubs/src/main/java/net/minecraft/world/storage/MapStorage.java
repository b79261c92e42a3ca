/* Stand-in for the engine's store of a world's saved data: the engine can't be had here. Each entry is kept as compressed NBT in <world folder>/data/<name>.dat. */
package net.minecraft.world.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldSavedData;

public class MapStorage
{
    private final File worldFolder;
    private final Map<String, WorldSavedData> field_75749_b = new HashMap<>();

    /** With no folder (null) the data is only kept in memory. */
    public MapStorage(File worldFolder)
    {
        this.worldFolder = worldFolder;
    }

    private File file(String name)
    {
        return worldFolder == null ? null : new File(new File(worldFolder, "data"), name + ".dat");
    }

    /** The data of that name: the one already loaded, else read from its file, else null. */
    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> type, String name)
    {
        WorldSavedData data = field_75749_b.get(name);
        File file = file(name);

        if (data == null && file != null && file.exists())
        {
            try (InputStream in = new FileInputStream(file))
            {
                data = type.getConstructor(String.class).newInstance(name);
                data.func_76184_a(CompressedStreamTools.func_74796_a(in).func_74775_l("data"));
                field_75749_b.put(name, data);
            }
            catch (Exception e)
            {
                // This stub throws here, where the engine only prints the error.
                throw new RuntimeException("Failed to load " + file, e);
            }
        }

        return data;
    }

    public void func_75745_a(String name, WorldSavedData data)
    {
        // This stub stores null; the engine throws on null data.
        field_75749_b.put(name, data);
    }

    /** Writes every changed entry to its file and marks it saved. */
    public void func_75744_a()
    {
        for (WorldSavedData data : field_75749_b.values())
        {
            File file = file(data.field_76190_i);

            if (data.func_76188_b() && file != null)
            {
                NBTTagCompound nbt = new NBTTagCompound();
                data.func_76187_b(nbt);
                NBTTagCompound root = new NBTTagCompound();
                root.func_74782_a("data", nbt);
                file.getParentFile().mkdirs();

                try (OutputStream out = new FileOutputStream(file))
                {
                    CompressedStreamTools.func_74799_a(root, out);
                }
                catch (IOException e)
                {
                    // This stub throws here, where the engine only prints the error.
                    throw new UncheckedIOException(e);
                }

                data.func_76186_a(false);
            }
        }
    }
}
