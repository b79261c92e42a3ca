package com.selvivo.fisktag.schematic;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;

/**
 * A block structure in the classic .schematic layout: the sizes in "Width", "Height" and "Length",
 * one byte of block id per block in "Blocks" with optional upper id bits in the nibbles of
 * "AddBlocks", and the metadata in "Data". Blocks run along x, then z, then y. An optional
 * "SchematicaMapping" compound names the block behind each id, so blocks of mods resolve whatever
 * ids they had where the schematic was made; ids it does not name are taken as ids of this game.
 */
public class Schematic
{
    private static final String MAPPING = "SchematicaMapping";

    public final int width;
    public final int height;
    public final int length;

    private final byte[] blocks;
    private final byte[] addBlocks;
    private final byte[] data;
    private final Map<Integer, String> names = new HashMap<>();

    /**
     * Reads the layout that writeToNBT writes; an empty tag gives an empty schematic of size 0.
     */
    public Schematic(NBTTagCompound nbt)
    {
        width = nbt.func_74765_d("Width");
        height = nbt.func_74765_d("Height");
        length = nbt.func_74765_d("Length");
        blocks = nbt.func_74770_j("Blocks");
        // A missing AddBlocks reads as an empty array. blockAt then adds no upper bits, and
        // writeToNBT leaves it out again.
        addBlocks = nbt.func_74770_j("AddBlocks");
        data = nbt.func_74770_j("Data");

        // Type 10 is an NBT compound; a mapping tag of any other type is ignored.
        if (nbt.func_150297_b(MAPPING, 10))
        {
            NBTTagCompound tag = nbt.func_74775_l(MAPPING);

            for (Object o : tag.func_150296_c())
            {
                // The file maps name to id; it is inverted here so get can look up by id. When two
                // names share an id, only one of them is kept.
                names.put((int) tag.func_74765_d((String) o), (String) o);
            }
        }
    }

    /**
     * Reads a .schematic file, which is a gzipped NBT compound.
     */
    public static Schematic read(InputStream in) throws IOException
    {
        return new Schematic(CompressedStreamTools.func_74796_a(in));
    }

    public NBTTagCompound writeToNBT()
    {
        NBTTagCompound nbt = new NBTTagCompound();

        // Sizes are stored as shorts, so a dimension over 32767 does not survive writing.
        nbt.func_74777_a("Width", (short) width);
        nbt.func_74777_a("Height", (short) height);
        nbt.func_74777_a("Length", (short) length);
        nbt.func_74773_a("Blocks", blocks);
        nbt.func_74773_a("Data", data);

        if (addBlocks.length > 0)
        {
            nbt.func_74773_a("AddBlocks", addBlocks);
        }

        if (!names.isEmpty())
        {
            NBTTagCompound tag = new NBTTagCompound();

            // (int) unboxes the Integer before it is narrowed to a short.
            names.forEach((id, name) -> tag.func_74777_a(name, (short) (int) id));
            nbt.func_74782_a(MAPPING, tag);
        }

        return nbt;
    }

    public int size()
    {
        return width * height * length;
    }

    /**
     * Example: in a 10 wide, 5 long schematic, block (2, 1, 3) is at (1 * 5 + 3) * 10 + 2 = 82.
     */
    public int indexOf(int x, int y, int z)
    {
        return (y * length + z) * width + x;
    }

    /**
     * The block id at an index. AddBlocks holds two blocks per byte, the even index in the low
     * nibble and the odd one in the high nibble, as bits 8 to 11 of the id.
     */
    public int blockAt(int index)
    {
        int id = blocks[index] & 0xFF;

        // Blocks past the end of a short or missing AddBlocks keep 0 as their upper bits.
        if (index >> 1 < addBlocks.length)
        {
            // The byte is sign-extended, hence the & 0x0F after the shift. With add 0xA3 and
            // blocks byte 0x05, an even index gives id 0x305 and an odd one 0xA05.
            int add = addBlocks[index >> 1];
            id |= ((index & 1) == 0 ? add & 0x0F : add >> 4 & 0x0F) << 8;
        }

        return id;
    }

    public int metadataAt(int index)
    {
        // Only the low four bits of a Data byte are metadata.
        return data[index] & 0x0F;
    }

    /**
     * The block behind an id of this schematic. A block the game does not know, such as one of a
     * mod that is not installed, comes back as air.
     */
    public Block get(int id)
    {
        String name = names.get(id);
        // A mapped name that this game lacks gives air, even if the raw id would match some other
        // block.
        Block block = name != null ? Block.func_149684_b(name) : Block.func_149729_e(id);
        return block != null ? block : Blocks.field_150350_a;
    }

    /**
     * An agent that puts the schematic's corner at coords.
     */
    public SchematicAgent agent(World world, ChunkCoordinates coords)
    {
        return new SchematicAgent(this, world, coords.field_71574_a, coords.field_71572_b, coords.field_71573_c);
    }
}
