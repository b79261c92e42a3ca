/*
 * Collision behavior for a single shot that forwards every collision to the ProjectileEntry's
 * projectile handler. It passes itself along, so that handler can read the charge, scope and
 * headshot state. Before forwarding an entity hit, it plays the weapon's entity-impact sound when
 * the world's field_72995_K flag is false. It may also mark the shot as a headshot and award score
 * to the shooter.
 */
package com.selvivo.fisktag.common.projectile.behavior;

import com.selvivo.fisktag.common.game.setup.ScoreEvent;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.ProjectileEntry;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.client.pack.json.sound.SoundTrigger;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.projectile.ProjectileTarget;
import com.selvivo.heroes.common.projectile.SimulatedProjectile;
import com.selvivo.heroes.common.projectile.behavior.ProjectileBehavior;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class ProjectileBehaviorFT implements ProjectileBehavior
{
    private final FiskTagWeapon weapon;
    private final ProjectileEntry entry;
    private final boolean scoped;
    /**
     * Stays at 1 for shots built with the three-argument constructor; only the four-argument
     * constructor overrides it.
     */
    private float charge = 1;
    /**
     * Starts false and is only ever set to true, so once one hit scores a headshot, isHeadshot()
     * keeps returning true for later hits through this instance.
     */
    private boolean headshot;

    public Object data;

    public ProjectileBehaviorFT(FiskTagWeapon weapon, ProjectileEntry entry, boolean scoped)
    {
        this.weapon = weapon;
        this.entry = entry;
        this.scoped = scoped;
    }

    public ProjectileBehaviorFT(FiskTagWeapon weapon, ProjectileEntry entry, Entity entity, float charge)
    {
        // A shot counts as scoped only when the weapon has a scope and the entity's SCOPE_TIMER is
        // above zero; for example, a timer of 0 gives false even on a scoped weapon.
        this(weapon, entry, weapon.getScope() != null && Vars.SCOPE_TIMER.get(entity) > 0);
        this.charge = charge;
    }

    public float getCharge()
    {
        return charge;
    }

    public boolean isScoped()
    {
        return scoped;
    }

    public boolean isHeadshot()
    {
        return headshot;
    }

    @Override
    public boolean handleEntityCollision(SimulatedProjectile projectile, Entity entity, Vec3 hitVec, Vec3 direction, int sideHit)
    {
        Entity shooter = projectile.ray.getShooter();

        // The impact sound is dispatched only when field_72995_K on the hit entity's world is
        // false.
        if (!entity.field_70170_p.field_72995_K)
        {
            weapon.dispatchSoundAtEntity(entity, SoundTrigger.IMPACT_ENTITY);
        }
        // Every condition must hold: a scoped shot, a scope that allows headshots, FiskTag active
        // with a game in progress, and a hit point whose field_72448_b lies above the entity's
        // field_70163_u plus func_70047_e().
        if (scoped && weapon.getScope() != null && weapon.getScope().allowHeadshots && FTHelper.isFiskTagActive(entity.field_70170_p)
                && FTHelper.isGameInProgress(entity.field_70170_p) && hitVec.field_72448_b > entity.field_70163_u + entity.func_70047_e())
        {
            // Teammates don't award headshots
            if (shooter instanceof EntityPlayer && (!(entity instanceof EntityLivingBase) || !((EntityPlayer) shooter).func_142014_c((EntityLivingBase) entity)))
            {
                // Each headshot awards ScoreEvent.HEADSHOT's points. The flag is set before
                // delegating, so entry.projectile can read isHeadshot() on this same hit.
                ScoreEvent.HEADSHOT.add((EntityPlayer) shooter, 15);
                headshot = true;
            }
        }
        // The delegate's return value becomes this method's result, so the headshot check never
        // changes whether the collision counts as handled.
        return entry.projectile.handleEntityCollision(projectile, weapon, entry, this, entity, hitVec, direction, sideHit);
    }

    @Override
    public void handleBlockCollision(SimulatedProjectile projectile, World world, ProjectileTarget target, Vec3 direction)
    {
        // Block collisions skip the sound and headshot logic and only delegate;
        // handleOtherCollision below does the same.
        entry.projectile.handleBlockCollision(projectile, weapon, entry, this, world, target, direction);
    }

    @Override
    public boolean handleOtherCollision(SimulatedProjectile projectile, World world, Object obj, Vec3 hitVec, Vec3 direction, int sideHit)
    {
        return entry.projectile.handleOtherCollision(projectile, weapon, entry, this, world, obj, hitVec, direction, sideHit);
    }
}
