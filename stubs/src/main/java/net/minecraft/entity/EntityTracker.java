/* Stand-in for the engine's record of which players see which entities: the engine can't be had here. */
package net.minecraft.entity;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.IntHashMap;
import net.minecraft.world.WorldServer;

public class EntityTracker
{
    private final WorldServer theWorld;
    private final Set<EntityTrackerEntry> trackedEntities = new LinkedHashSet<>();
    public IntHashMap field_72794_c = new IntHashMap();

    public EntityTracker(WorldServer world)
    {
        theWorld = world;
    }

    /** Starts tracking the entity: players are seen from 512 blocks, other entities from 80. */
    public void func_72786_a(Entity entity)
    {
        // The engine sets other entities' range by kind and refuses one already tracked.
        EntityTrackerEntry entry = new EntityTrackerEntry(entity, entity instanceof EntityPlayerMP ? 512 : 80);
        trackedEntities.add(entry);
        field_72794_c.func_76038_a(entity.func_145782_y(), entry);
    }

    public void func_72790_b(Entity entity)
    {
        EntityTrackerEntry entry = (EntityTrackerEntry) field_72794_c.func_76049_d(entity.func_145782_y());

        if (entry != null)
        {
            trackedEntities.remove(entry);
        }
    }

    /** Brings every entry up to date with every player in the world. */
    public void func_72788_a()
    {
        for (EntityTrackerEntry entry : trackedEntities)
        {
            for (EntityPlayerMP player : theWorld.field_73010_i)
            {
                entry.func_73117_b(player);
            }
        }
    }
}
