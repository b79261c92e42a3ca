/* Stand-in for the engine's tracking of one entity: the engine can't be had here. */
package net.minecraft.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class EntityTrackerEntry
{
    public Entity field_73132_a;
    /** How far away (in blocks, on each horizontal axis) players see the entity. */
    public int field_73130_b;
    public Set<EntityPlayerMP> field_73134_o = new HashSet<>();

    public EntityTrackerEntry(Entity entity, int range)
    {
        field_73132_a = entity;
        field_73130_b = range;
    }

    /**
     * Adds the player to the watchers when within range, posting the loader's StartTracking for a
     * new one, and drops them when not.
     */
    public void func_73117_b(EntityPlayerMP player)
    {
        if (player == field_73132_a)
        {
            return;
        }

        double dx = player.field_70165_t - field_73132_a.field_70165_t;
        double dz = player.field_70161_v - field_73132_a.field_70161_v;

        if (dx >= -field_73130_b && dx <= field_73130_b && dz >= -field_73130_b && dz <= field_73130_b)
        {
            if (field_73134_o.add(player))
            {
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, field_73132_a));
            }
        }
        else
        {
            field_73134_o.remove(player);
        }
    }
}
