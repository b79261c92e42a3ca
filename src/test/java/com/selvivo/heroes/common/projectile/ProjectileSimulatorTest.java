/*
 * Fires a simulated projectile ray along the x axis past two living entities and records which
 * ones reach the behavior's entity-collision hook. The shooter sits at x 0 and the mobs at 5 and
 * 8, all spawned into one server world. shoot casts a ray from (0,1,0) toward (12,1,0), adds it to
 * the world's simulator, and runs 20 updates. The behavior appends each entity it is handed to
 * hits, so the list shows both order and count of hits.
 */
package com.selvivo.heroes.common.projectile;

import static org.junit.Assert.*;

import com.selvivo.heroes.common.projectile.behavior.ProjectileBehavior;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

import org.junit.Test;

public class ProjectileSimulatorTest
{
    static class Mob extends EntityLivingBase
    {
        Mob(World world, double x)
        {
            super(world);
            // Places the mob at x on the axis the ray travels, then spawns it into the world so
            // the simulator can find it.
            func_70107_b(x, 0, 0);
            world.func_72838_d(this);
        }
    }

    final WorldServer world = new WorldServer(null, null, 0);
    final Mob shooter = new Mob(world, 0), near = new Mob(world, 5), far = new Mob(world, 8);
    final List<Entity> hits = new ArrayList<>();

    final ProjectileBehavior behavior = new ProjectileBehavior()
    {
        @Override
        public boolean handleEntityCollision(SimulatedProjectile projectile, Entity entity, Vec3 hitVec, Vec3 direction, int sideHit)
        {
            // List.add always returns true, so every entity collision reports itself as handled.
            return hits.add(entity);
        }

        @Override
        public void handleBlockCollision(SimulatedProjectile projectile, World world, ProjectileTarget target, Vec3 direction)
        {
        }

        @Override
        public boolean handleOtherCollision(SimulatedProjectile projectile, World world, Object obj, Vec3 hitVec, Vec3 direction, int sideHit)
        {
            return false;
        }
    };

    SimulatedProjectile shoot(float speed, boolean piercing)
    {
        ProjectileRay ray = ProjectileRay.castTowards(shooter, Vec3.func_72443_a(0, 1, 0), Vec3.func_72443_a(12, 1, 0), speed, 0, 0).setPiercing(piercing);
        SimulatedProjectile projectile = ProjectileSimulator.get(world).add(ray, behavior, ProjectileRenderType.FISKTAG_LASER);

        // Twenty updates carry a ray at speed 2 for 40 blocks and one at 0.5 for 10 blocks. Both
        // are past the mob at 8, so every hit has happened by the time the method returns.
        for (int i = 0; i < 20; ++i)
        {
            ProjectileSimulator.get(world).update();
        }

        return projectile;
    }

    @Test
    public void aRayStopsAtTheFirstEntityUnlessItPierces()
    {
        SimulatedProjectile projectile = shoot(2, false);
        assertEquals(List.of(near), hits);
        // Stopped in the tick that reached the entity, 0.4 blocks past where it hit.
        assertEquals((4.6 + 0.4) / 2, projectile.ray.maxProgress, 1e-4);

        // A slow piercing ray meets each entity over several ticks but hits it once.
        hits.clear();
        shoot(0.5F, true);
        // At 0.5 blocks a tick the ray overlaps each mob during several updates, yet each appears
        // in hits only once, in order of distance.
        assertEquals(List.of(near, far), hits);
    }
}
