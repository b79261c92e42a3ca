package com.selvivo.heroes.common.event;

import com.selvivo.heroes.common.damage.DamageProfile;
import com.selvivo.heroes.common.world.GrenadeExplosion;

import cpw.mods.fml.common.eventhandler.Cancelable;
import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/**
 * Posted on the Forge bus before a grenade explosion; cancelling it stops the explosion, so a
 * handler can run one of its own instead.
 */
@Cancelable
public class GrenadeExplodeEvent extends Event
{
    /**
     * All fields are final, so a handler can read the explosion but can change it only by
     * cancelling it and running its own.
     */
    public final World world;
    public final Entity exploder;
    public final GrenadeExplosion.GrenadeInfo info;
    public final double x;
    public final double y;
    public final double z;
    public final float radius;
    public final DamageProfile profile;
    public final boolean affectsUser;

    public GrenadeExplodeEvent(World world, Entity exploder, GrenadeExplosion.GrenadeInfo info, double x, double y, double z, float radius, DamageProfile profile, boolean affectsUser)
    {
        this.world = world;
        this.exploder = exploder;
        this.info = info;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.profile = profile;
        this.affectsUser = affectsUser;
    }
}
