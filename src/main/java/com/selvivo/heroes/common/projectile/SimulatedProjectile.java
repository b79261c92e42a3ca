/*
 * Adds behaviour and rendering to a Projectile: collisions are forwarded to a ProjectileBehavior.
 * An impacts set makes each entity or object register at most one hit over the projectile's whole
 * life. Players added as trackers are stored and exposed as a read-only view.
 */
package com.selvivo.heroes.common.projectile;

import com.selvivo.heroes.common.projectile.behavior.ProjectileBehavior;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class SimulatedProjectile extends Projectile
{
    public final ProjectileBehavior behavior;
    public final ProjectileRenderType renderType;

    private final Collection<EntityPlayerMP> trackingPlayers = new ArrayList<>();
    /**
     * Holds entity ids for entity hits and the hit object itself for other hits, so something
     * crossed on several steps is only handled once.
     */
    private final Set<Object> impacts = new HashSet<>();

    public SimulatedProjectile(short id, ProjectileRay ray, ProjectileBehavior behavior, ProjectileRenderType renderType)
    {
        super(id, ray);
        this.behavior = behavior;
        this.renderType = renderType;
    }

    @Override
    public void handleBlockCollision(World world, ProjectileTarget target, Vec3 direction)
    {
        behavior.handleBlockCollision(this, world, target, direction);
    }

    @Override
    public boolean handleEntityCollision(Entity entity, Vec3 hitVec, Vec3 direction, int sideHit)
    {
        // Entities are keyed by their numeric id. A repeat hit skips the behavior and returns
        // false, so the ray passes through. A first hit stops the ray only if the behavior accepts
        // it and the ray does not pierce.
        boolean counted = impacts.add(entity.func_145782_y()) && behavior.handleEntityCollision(this, entity, hitVec, direction, sideHit);
        return counted && !ray.isPiercing();
    }

    @Override
    public boolean handleOtherCollision(World world, Object obj, Vec3 hitVec, Vec3 direction, int sideHit)
    {
        // A behavior returning false lets the ray continue even when it is not piercing.
        boolean counted = impacts.add(obj) && behavior.handleOtherCollision(this, world, obj, hitVec, direction, sideHit);
        return counted && (!ray.isPiercing() || obj instanceof CollisionObject && !((CollisionObject) obj).canPierce(this));
    }

    public void addTrackingPlayers(Collection<EntityPlayerMP> trackingPlayers)
    {
        // Appends without removing duplicates, so adding the same player twice lists them twice.
        this.trackingPlayers.addAll(trackingPlayers);
    }

    public Collection<EntityPlayerMP> getTrackingPlayers()
    {
        // Callers get a read-only view that still reflects later additions.
        return Collections.unmodifiableCollection(trackingPlayers);
    }
}
