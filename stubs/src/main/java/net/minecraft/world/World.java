/* Stand-in for the engine's world: the engine can't be had here. Blocks with metadata in a sparse map, biomes, entities and players, scoreboard, rules, time and saved data. */
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

public class World implements IBlockAccess
{
    public final boolean field_72995_K;
    protected Scoreboard field_96442_D = new Scoreboard();
    public final WorldProvider field_73011_w = new WorldProvider();
    public Random field_73012_v = new Random();
    public List<Entity> field_72996_f = new ArrayList<>();
    /**
     * Typed as server players, the way the callers iterate it; a client world holds its own
     * players here all the same.
     */
    public List<EntityPlayerMP> field_73010_i = new ArrayList<>();
    public MapStorage field_72988_C;
    protected WorldInfo field_72986_A = new WorldInfo();

    private final Map<Long, Block> blocks = new HashMap<>();
    private final Map<Long, Integer> metadata = new HashMap<>();
    private final Map<Long, Chunk> chunks = new HashMap<>();
    private final Map<Long, TileEntity> tileEntities = new HashMap<>();

    /** A world kept in memory only: its saved data is not written anywhere. */
    public World(boolean isRemote)
    {
        field_72995_K = isRemote;
        field_72988_C = new MapStorage(null);
    }

    public Scoreboard func_96441_U()
    {
        return field_96442_D;
    }

    public WorldInfo func_72912_H()
    {
        return field_72986_A;
    }

    public GameRules func_82736_K()
    {
        return field_72986_A.func_82574_x();
    }

    public long func_72820_D()
    {
        return field_72986_A.func_76073_f();
    }

    public void func_72877_b(long time)
    {
        field_72986_A.func_76068_b(time);
    }

    public ChunkCoordinates func_72861_E()
    {
        return new ChunkCoordinates(field_72986_A.func_76079_c(), field_72986_A.func_76075_d(), field_72986_A.func_76074_e());
    }

    /** Ticks since the world was made; it goes on whatever the daylight cycle rule says. */
    public long func_82737_E()
    {
        return field_72986_A.func_82573_f();
    }

    /** One world tick: the time of day moves on while the daylight cycle rule is on. */
    public void func_72835_b()
    {
        field_72986_A.func_82572_b(field_72986_A.func_82573_f() + 1L);

        if (func_82736_K().func_82766_b("doDaylightCycle"))
        {
            func_72877_b(func_72820_D() + 1L);
        }
    }

    // Blocks

    private static long key(int x, int y, int z)
    {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
    }

    public Block func_147439_a(int x, int y, int z)
    {
        return blocks.getOrDefault(key(x, y, z), Block.AIR);
    }

    public int func_72805_g(int x, int y, int z)
    {
        return metadata.getOrDefault(key(x, y, z), 0);
    }

    /**
     * Puts a block with metadata at a place from y 0 to 255; flag 1 tells the neighbours. Air
     * clears the place. The old block's tile entity goes; a block that has one gets a new one.
     */
    public boolean func_147465_d(int x, int y, int z, Block block, int meta, int flags)
    {
        // The engine also rejects x or z beyond ±30,000,000, runs breakBlock and onBlockAdded,
        // honours flags 2 and 4, and returns false when block and metadata are unchanged; this
        // stub does none of that.
        if (y < 0 || y >= 256)
        {
            return false;
        }

        long key = key(x, y, z);

        if (block == Block.AIR)
        {
            blocks.remove(key);
            metadata.remove(key);
        }
        else
        {
            blocks.put(key, block);
            metadata.put(key, meta & 15);
        }

        TileEntity old = tileEntities.remove(key);

        if (old != null)
        {
            old.func_145843_s();
        }

        if (block instanceof ITileEntityProvider)
        {
            TileEntity tile = ((ITileEntityProvider) block).func_149915_a(this, meta & 15);

            if (tile != null)
            {
                tile.func_145834_a(this);
                tile.field_145851_c = x;
                tile.field_145848_d = y;
                tile.field_145849_e = z;
                tileEntities.put(key, tile);
            }
        }

        if ((flags & 1) != 0)
        {
            func_147459_d(x, y, z, block);
        }

        return true;
    }

    /** Sets the metadata of the block already there; false where there is none. */
    public boolean func_72921_c(int x, int y, int z, int meta, int flags)
    {
        long key = key(x, y, z);

        if (!blocks.containsKey(key))
        {
            return false;
        }

        // Returns true even when the metadata is already meta; the engine returns false then.
        metadata.put(key, meta & 15);

        if ((flags & 1) != 0)
        {
            func_147459_d(x, y, z, blocks.get(key));
        }

        return true;
    }

    public TileEntity func_147438_o(int x, int y, int z)
    {
        return tileEntities.get(key(x, y, z));
    }

    /**
     * On a server, sends the data packet of the block's tile entity, if it has one, to the players
     * of the world; there is no drawing on a client here.
     */
    public void func_147471_g(int x, int y, int z)
    {
        TileEntity tile = func_147438_o(x, y, z);
        // The engine queues the update for players watching the chunk; here only the tile's packet
        // goes, at once, to every player.
        Packet packet = field_72995_K || tile == null ? null : tile.func_145844_m();

        if (packet != null)
        {
            for (EntityPlayerMP player : field_73010_i)
            {
                if (player.field_71135_a != null)
                {
                    player.field_71135_a.func_147359_a(packet);
                }
            }
        }
    }

    /** Tells the six blocks around the place that the block there changed. */
    public void func_147459_d(int x, int y, int z, Block block)
    {
        int[][] sides = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}};

        for (int[] d : sides)
        {
            func_147439_a(x + d[0], y + d[1], z + d[2]).func_149695_a(this, x + d[0], y + d[1], z + d[2], block);
        }
    }

    /** The collision boxes of the blocks that the box touches. */
    public List<AxisAlignedBB> func_147461_a(AxisAlignedBB bb)
    {
        List<AxisAlignedBB> list = new ArrayList<>();
        int minX = MathHelper.func_76128_c(bb.field_72340_a);
        int maxX = MathHelper.func_76128_c(bb.field_72336_d);
        int minY = Math.max(MathHelper.func_76128_c(bb.field_72338_b), 0);
        int maxY = Math.min(MathHelper.func_76128_c(bb.field_72337_e), 255);
        int minZ = MathHelper.func_76128_c(bb.field_72339_c);
        int maxZ = MathHelper.func_76128_c(bb.field_72334_f);

        for (int x = minX; x <= maxX; ++x)
        {
            for (int z = minZ; z <= maxZ; ++z)
            {
                for (int y = minY; y <= maxY; ++y)
                {
                    // One box per block here; the engine lets each block add several, as stairs
                    // do.
                    Block block = blocks.get(key(x, y, z));
                    AxisAlignedBB box = block == null ? null : block.func_149668_a(this, x, y, z);

                    if (box != null && box.func_72326_a(bb))
                    {
                        list.add(box);
                    }
                }
            }
        }

        return list;
    }

    /**
     * The first block hit on the way from start to end, or null. Water stops the ray only when
     * asked; blocks without a collision box are skipped when asked, and count as full cubes
     * otherwise. The last-uncollidable-block flag is not used here.
     */
    public MovingObjectPosition func_147447_a(Vec3 start, Vec3 end, boolean stopOnLiquid, boolean ignoreBlockWithoutBoundingBox, boolean returnLastUncollidableBlock)
    {
        double dx = end.field_72450_a - start.field_72450_a;
        double dy = end.field_72448_b - start.field_72448_b;
        double dz = end.field_72449_c - start.field_72449_c;
        int x = MathHelper.func_76128_c(start.field_72450_a);
        int y = MathHelper.func_76128_c(start.field_72448_b);
        int z = MathHelper.func_76128_c(start.field_72449_c);
        int endX = MathHelper.func_76128_c(end.field_72450_a);
        int endY = MathHelper.func_76128_c(end.field_72448_b);
        int endZ = MathHelper.func_76128_c(end.field_72449_c);
        int stepX = dx > 0 ? 1 : -1;
        int stepY = dy > 0 ? 1 : -1;
        int stepZ = dz > 0 ? 1 : -1;
        double deltaX = dx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx);
        double deltaY = dy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy);
        double deltaZ = dz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double maxX = dx == 0 ? Double.MAX_VALUE : ((dx > 0 ? x + 1 : x) - start.field_72450_a) / dx;
        double maxY = dy == 0 ? Double.MAX_VALUE : ((dy > 0 ? y + 1 : y) - start.field_72448_b) / dy;
        double maxZ = dz == 0 ? Double.MAX_VALUE : ((dz > 0 ? z + 1 : z) - start.field_72449_c) / dz;

        // The engine stops after about 200 block steps; this stub allows 1024.
        for (int steps = 0; steps < 1024; ++steps)
        {
            Block block = func_147439_a(x, y, z);

            if (block != Block.AIR && (stopOnLiquid || block.func_149688_o() != Material.field_151586_h))
            {
                AxisAlignedBB box = block.func_149668_a(this, x, y, z);

                if (box == null && !ignoreBlockWithoutBoundingBox)
                {
                    box = AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 1, z + 1);
                }

                MovingObjectPosition hit = box == null ? null : box.func_72327_a(start, end);

                if (hit != null)
                {
                    return new MovingObjectPosition(x, y, z, hit.field_72310_e, hit.field_72307_f);
                }
            }

            if (x == endX && y == endY && z == endZ)
            {
                break;
            }

            double t;

            if (maxX < maxY && maxX < maxZ)
            {
                t = maxX;
                x += stepX;
                maxX += deltaX;
            }
            else if (maxY < maxZ)
            {
                t = maxY;
                y += stepY;
                maxY += deltaY;
            }
            else
            {
                t = maxZ;
                z += stepZ;
                maxZ += deltaZ;
            }

            if (t > 1)
            {
                break;
            }
        }

        return null;
    }

    // Biomes

    public Chunk func_72938_d(int x, int z)
    {
        int chunkX = x >> 4;
        int chunkZ = z >> 4;
        return chunks.computeIfAbsent((long) chunkX << 32 | chunkZ & 0xFFFFFFFFL, k -> new Chunk());
    }

    public Chunk func_72964_e(int chunkX, int chunkZ)
    {
        return func_72938_d(chunkX << 4, chunkZ << 4);
    }

    /** The biome at the column; plains where none was set. */
    public BiomeGenBase func_72807_a(int x, int z)
    {
        int id = func_72938_d(x, z).func_76605_m()[(z & 15) << 4 | x & 15] & 255;
        BiomeGenBase biome = BiomeGenBase.func_150568_d(id);
        return biome != null ? biome : BiomeGenBase.func_150568_d(1);
    }

    // Entities

    /**
     * Adds the entity, after EntityJoinWorldEvent; cancelling the event keeps any entity but a
     * player out.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean func_72838_d(Entity entity)
    {
        boolean isPlayer = entity instanceof EntityPlayer;

        if (isPlayer)
        {
            ((List) field_73010_i).add(entity);
        }

        // The engine also lets forceSpawn entities past a cancelled event and refuses entities in
        // unloaded chunks; here only players get through.
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this)) && !isPlayer)
        {
            return false;
        }

        field_72996_f.add(entity);
        func_72923_a(entity);
        return true;
    }

    protected void func_72923_a(Entity entity)
    {
    }

    public void func_72900_e(Entity entity)
    {
        entity.field_70128_L = true;
        // The engine dismounts riders and leaves non-players listed until the next entity update;
        // here the entity goes at once.
        field_72996_f.remove(entity);
        field_73010_i.remove(entity);
        func_72847_b(entity);
    }

    protected void func_72847_b(Entity entity)
    {
    }

    /** Ticks every entity, then takes the dead ones out of the world; then ticks the tile entities. */
    public void func_72939_s()
    {
        for (Entity entity : new ArrayList<>(field_72996_f))
        {
            if (!entity.field_70128_L)
            {
                entity.func_70071_h_();
            }

            if (entity.field_70128_L)
            {
                func_72900_e(entity);
            }
        }

        for (TileEntity tile : new ArrayList<>(tileEntities.values()))
        {
            if (!tile.func_145837_r())
            {
                tile.func_145845_h();
            }
        }
    }

    public Entity func_73045_a(int id)
    {
        for (Entity entity : field_72996_f)
        {
            if (entity.func_145782_y() == id)
            {
                return entity;
            }
        }

        return null;
    }

    public EntityPlayer func_72924_a(String name)
    {
        for (EntityPlayer player : field_73010_i)
        {
            if (name.equals(player.func_70005_c_()))
            {
                return player;
            }
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> func_72872_a(Class<T> type, AxisAlignedBB bb)
    {
        List<T> list = new ArrayList<>();

        for (Entity entity : field_72996_f)
        {
            if (type.isInstance(entity) && entity.field_70121_D.func_72326_a(bb))
            {
                list.add((T) entity);
            }
        }

        return list;
    }

    public List<Entity> func_72839_b(Entity excluded, AxisAlignedBB bb)
    {
        List<Entity> list = func_72872_a(Entity.class, bb);
        list.remove(excluded);
        return list;
    }

    /** Would send the entity's status (hurt, death...) to the clients that see it; nothing to draw here. */
    public void func_72960_a(Entity entity, byte state)
    {
    }

    /** Sounds do nothing here. */
    public void func_72956_a(Entity entity, String sound, float volume, float pitch)
    {
    }

    /** Sounds do nothing here. */
    public void func_72908_a(double x, double y, double z, String sound, float volume, float pitch)
    {
    }

    /** Particles do nothing here. */
    public void func_72869_a(String particle, double x, double y, double z, double motionX, double motionY, double motionZ)
    {
    }
}
