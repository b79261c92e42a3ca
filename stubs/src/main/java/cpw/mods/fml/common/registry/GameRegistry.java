/* Stand-in for the loader's game registry: the loader can't be had here. Blocks and items get the
   next free id and their name, in the domain of the mod being loaded, in the block and item
   registries; a block also gets its block item. */
package cpw.mods.fml.common.registry;

import cpw.mods.fml.common.Loader;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.tileentity.TileEntity;

public class GameRegistry
{
    /** The first ids past the engine's own blocks and items. */
    private static int nextBlockId = 256;
    private static int nextItemId = 4096;
    /** The tile entity types by the names they are saved under. */
    private static final Map<String, Class<? extends TileEntity>> TILE_ENTITIES = new HashMap<>();

    public static Block registerBlock(Block block, String name)
    {
        int id = nextBlockId++;
        Block.field_149771_c.func_148756_a(id, domain(name), block);
        Item.field_150901_e.func_148756_a(id, domain(name), new ItemBlock(block));
        return block;
    }

    public static void registerItem(Item item, String name)
    {
        Item.field_150901_e.func_148756_a(nextItemId++, domain(name), item);
    }

    public static void registerTileEntity(Class<? extends TileEntity> type, String id)
    {
        // This map only keeps the type; the loader also registers it with TileEntity's own name
        // mapping.
        TILE_ENTITIES.put(id, type);
    }

    private static String domain(String name)
    {
        return Loader.activeModId() == null ? name : Loader.activeModId() + ":" + name;
    }
}
