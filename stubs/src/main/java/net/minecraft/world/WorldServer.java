/* Stand-in for the engine's server world: the engine can't be had here. Its saved data lives in the world folder; its entities are tracked. */
package net.minecraft.world;

import java.io.File;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityTracker;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.MapStorage;

public class WorldServer extends World
{
    private final EntityTracker theEntityTracker;

    /** A server world of the dimension, saving into the folder (null keeps it in memory). */
    public WorldServer(MinecraftServer server, File worldFolder, int dimension)
    {
        super(false);
        field_73011_w.field_76574_g = dimension;
        field_72988_C = new MapStorage(worldFolder);
        theEntityTracker = new EntityTracker(this);
    }

    public EntityTracker func_73039_n()
    {
        return theEntityTracker;
    }

    @Override
    protected void func_72923_a(Entity entity)
    {
        theEntityTracker.func_72786_a(entity);
    }

    @Override
    protected void func_72847_b(Entity entity)
    {
        theEntityTracker.func_72790_b(entity);
    }
}
