/*
 * Tests reading .schematic files and placing them in a world. writeSchematic builds the compressed
 * NBT by hand. put splits each block id between the Blocks array and the half-size AddBlocks
 * nibble array. The reading test checks ids from both arrays and from the name mapping, and a copy
 * made through writeToNBT. The world tests queue LOAD, PROJECT and CLEAR through
 * ThrottledSchematicExecutor. Operations run only on server ticks, one per tick in the order
 * queued, with BLOCKS_PER_TICK capping the blocks a tick may set. Callbacks fire when an operation
 * ends.
 */
package com.selvivo.fisktag.schematic;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTTestStart;
import com.selvivo.fisktag.common.block.FTBlocks;
import com.selvivo.fisktag.common.event.CommonEventHandlerFT;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.WorldServer;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SchematicTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @ClassRule
    public static final FTTestStart START = new FTTestStart();

    /**
     * A 3 wide, 2 high, 2 long .schematic: wool with metadata 5 at (0, 0, 0), the objective
     * marker by its id (above 255, so in AddBlocks) at (2, 0, 1), the spawn marker through the
     * name mapping as id 400 at (1, 1, 0), and a block of a mod that is not installed at (0, 1, 1).
     */
    File writeSchematic() throws Exception
    {
        // 3 × 2 × 2 = 12 block entries. AddBlocks holds one 4-bit nibble per block, so it needs 6
        // bytes.
        byte[] blocks = new byte[12];
        byte[] add = new byte[6];
        byte[] data = new byte[12];
        NBTTagCompound mapping = new NBTTagCompound();
        mapping.func_74777_a("fisktag:team_spawn_marker", (short) 400);
        mapping.func_74777_a("othermod:thing", (short) 401);

        put(blocks, add, 0, 35);
        data[0] = 5;
        // Blocks are indexed (y × length + z) × width + x, so (2, 0, 1) is (0 × 2 + 1) × 3 + 2 =
        // 5. The spawn marker below is at 7 and the unknown block at 9.
        put(blocks, add, (0 * 2 + 1) * 3 + 2, Block.field_149771_c.func_148757_b(FTBlocks.objectiveMarker));
        put(blocks, add, (1 * 2 + 0) * 3 + 1, 400);
        // 401 maps to a mod block that is not registered, and it must read back as air.
        put(blocks, add, (1 * 2 + 1) * 3 + 0, 401);

        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74777_a("Width", (short) 3);
        nbt.func_74777_a("Height", (short) 2);
        nbt.func_74777_a("Length", (short) 2);
        nbt.func_74773_a("Blocks", blocks);
        nbt.func_74773_a("AddBlocks", add);
        nbt.func_74773_a("Data", data);
        nbt.func_74782_a("SchematicaMapping", mapping);

        File file = tmp.newFile("map.schematic");

        try (OutputStream out = new FileOutputStream(file))
        {
            CompressedStreamTools.func_74799_a(nbt, out);
        }

        return file;
    }

    /**
     * The low 8 bits go in Blocks. The bits above go in AddBlocks: the low nibble for even indexes
     * and the high nibble for odd ones. For 400 at index 7, Blocks[7] is (byte) 144 and
     * AddBlocks[3] gets 1 << 4.
     */
    static void put(byte[] blocks, byte[] add, int index, int id)
    {
        blocks[index] = (byte) id;
        add[index >> 1] |= (id >> 8) << ((index & 1) == 0 ? 0 : 4);
    }

    Schematic read() throws Exception
    {
        try (InputStream in = new FileInputStream(writeSchematic()))
        {
            return Schematic.read(in);
        }
    }

    @Test
    public void readsBlocksThroughAddBlocksAndTheNameMapping() throws Exception
    {
        Schematic s = read();

        assertEquals(12, s.size());
        // Wool at the origin keeps metadata 5. The objective marker is rebuilt through AddBlocks,
        // id 400 through the name mapping, and the unmapped 401 becomes air.
        assertSame(Blocks.field_150325_L, s.get(s.blockAt(s.indexOf(0, 0, 0))));
        assertEquals(5, s.metadataAt(s.indexOf(0, 0, 0)));
        assertSame(FTBlocks.objectiveMarker, s.get(s.blockAt(s.indexOf(2, 0, 1))));
        assertSame(FTBlocks.teamSpawnMarker, s.get(s.blockAt(s.indexOf(1, 1, 0))));
        assertSame(Blocks.field_150350_a, s.get(s.blockAt(s.indexOf(0, 1, 1))));

        // A map keeps its schematic in the world data through writeToNBT.
        Schematic copy = new Schematic(s.writeToNBT());
        assertEquals(3, copy.width);

        for (int i = 0; i < s.size(); i++)
        {
            assertSame(s.get(s.blockAt(i)), copy.get(copy.blockAt(i)));
            assertEquals(s.metadataAt(i), copy.metadataAt(i));
        }
    }

    @Test
    public void operationsRunOnePerOverworldTickAndCallBackAfter() throws Exception
    {
        WorldServer world = FTTestStart.overworld(tmp.newFolder("world"));
        MinecraftServer server = MinecraftServer.func_71276_C();
        // Centred at (10, 64, 10), the corner is at (9, 64, 9).
        SchematicAgent agent = read().agent(world, new ChunkCoordinates(10, 64, 10)).centered();
        List<String> done = new ArrayList<>();
        // Wool at (10, 64, 9) sits where the schematic has air, so LOAD is seen to overwrite it.
        world.func_147465_d(10, 64, 9, Blocks.field_150325_L, 0, 2);

        ThrottledSchematicExecutor.create(a -> done.add("load")).execute(agent, SchematicOperation.LOAD);
        // Execute only queues the work; nothing runs and the corner stays air until a server tick.
        assertTrue(done.isEmpty());
        assertSame(Blocks.field_150350_a, world.func_147439_a(9, 64, 9));

        server.func_71217_p();
        assertEquals("[load]", done.toString());
        // After one tick LOAD has run and its callback has fired. Schematic air cleared the wool
        // at (10, 64, 9), but the marker positions are still air: LOAD does not place markers.
        assertSame(Blocks.field_150325_L, world.func_147439_a(9, 64, 9));
        assertEquals(5, world.func_72805_g(9, 64, 9));
        assertSame(Blocks.field_150350_a, world.func_147439_a(10, 64, 9));
        assertSame(Blocks.field_150350_a, world.func_147439_a(11, 64, 10));
        assertSame(Blocks.field_150350_a, world.func_147439_a(10, 65, 9));

        // Two operations are queued at once, and each tick runs only the first one left.
        ThrottledSchematicExecutor.create(a -> done.add("project")).execute(agent, SchematicOperation.PROJECT);
        ThrottledSchematicExecutor.create(a -> done.add("clear")).execute(agent, SchematicOperation.CLEAR);
        server.func_71217_p();
        assertEquals("[load, project]", done.toString());
        // Schematic (2, 0, 1) and (1, 1, 0) land at (11, 64, 10) and (10, 65, 9) relative to the
        // corner (9, 64, 9).
        assertSame(FTBlocks.objectiveMarker, world.func_147439_a(11, 64, 10));
        assertSame(FTBlocks.teamSpawnMarker, world.func_147439_a(10, 65, 9));

        server.func_71217_p();
        assertEquals("[load, project, clear]", done.toString());
        assertSame(Blocks.field_150350_a, world.func_147439_a(9, 64, 9));
        assertSame(Blocks.field_150350_a, world.func_147439_a(11, 64, 10));
        // Once its operations finish, the executor is no longer in the worker list.
        assertTrue(CommonEventHandlerFT.SCHEMATIC_WORKERS.isEmpty());
    }

    @Test
    public void aLargeSchematicTakesMoreThanOneTick() throws Exception
    {
        WorldServer world = FTTestStart.overworld(tmp.newFolder("world"));
        // One block more than a tick allows, so the last block, the only wool, is set on the
        // second tick. This schematic has no AddBlocks array.
        int width = ThrottledSchematicExecutor.BLOCKS_PER_TICK + 1;
        byte[] blocks = new byte[width];
        blocks[width - 1] = 35;
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74777_a("Width", (short) width);
        nbt.func_74777_a("Height", (short) 1);
        nbt.func_74777_a("Length", (short) 1);
        nbt.func_74773_a("Blocks", blocks);
        nbt.func_74773_a("Data", new byte[width]);
        List<SchematicAgent> done = new ArrayList<>();

        // The agent is not centred, so schematic x maps straight to world x starting at 0, at y
        // 10.
        ThrottledSchematicExecutor.create(done::add).execute(new Schematic(nbt).agent(world, new ChunkCoordinates(0, 10, 0)), SchematicOperation.LOAD);
        MinecraftServer.func_71276_C().func_71217_p();
        assertTrue(done.isEmpty());
        assertSame(Blocks.field_150350_a, world.func_147439_a(width - 1, 10, 0));

        MinecraftServer.func_71276_C().func_71217_p();
        assertEquals(1, done.size());
        assertSame(Blocks.field_150325_L, world.func_147439_a(width - 1, 10, 0));
    }
}
