package com.selvivo.heroes.common.projectile;

import com.selvivo.heroes.common.projectile.behavior.ProjectileBehavior;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.World;

/**
 * The projectiles in flight in one world. Each world tick moves every projectile one step and
 * drops those that are done.
 */
public class ProjectileSimulator
{
    /**
     * Keyed weakly by world, with one simulator per world.
     */
    private static final Map<World, ProjectileSimulator> SIMULATORS = new WeakHashMap<>();

    private final World world;
    private final List<SimulatedProjectile> projectiles = new ArrayList<>();
    /**
     * A short, so after 65536 projectiles in one world the ids wrap and can repeat.
     */
    private short nextId;

    private ProjectileSimulator(World world)
    {
        this.world = world;
    }

    public static ProjectileSimulator get(World world)
    {
        // Made the first time a world asks for it.
        return SIMULATORS.computeIfAbsent(world, ProjectileSimulator::new);
    }

    public SimulatedProjectile add(ProjectileRay ray, ProjectileBehavior behavior, ProjectileRenderType renderType)
    {
        SimulatedProjectile projectile = new SimulatedProjectile(nextId++, ray, behavior, renderType);
        projectiles.add(projectile);
        return projectile;
    }

    /**
     * Projectiles added while this runs, such as the follow-up of a hit, first move on the next
     * tick.
     */
    public void update()
    {
        long time = world.func_82737_E();

        // Loops over a copy, so simulate can add projectiles and the removal below can't upset the
        // loop.
        for (SimulatedProjectile projectile : new ArrayList<>(projectiles))
        {
            if (projectile.simulate(world, time) == Projectile.Result.DISCARD)
            {
                projectiles.remove(projectile);
            }
        }
    }

    /**
     * Ticks the simulators; it goes on the loader's event bus.
     */
    public static class EventHandler
    {
        @SubscribeEvent
        public void onWorldTick(TickEvent.WorldTickEvent event)
        {
            // END phase only, so each projectile moves once per world tick, after the world itself
            // has ticked.
            if (event.phase == TickEvent.Phase.END)
            {
                get(event.world).update();
            }
        }
    }
}
