/*
 * Turns a projectile contact into a GrenadeExplosion of the configured radius, run only when the
 * world's field_72995_K is false. Entity and other-object hits explode at hitVec, and block hits
 * explode just off the struck face. When weapon.damage is positive, the explosion's DamageProfile
 * is built from the calculated damage; otherwise the weapon's damageProfile is used. With positive
 * weapon damage, a hit on a ShieldBarrier also applies the calculated damage to the barrier
 * directly.
 */
package com.selvivo.fisktag.common.weapon.projectile.impact;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.game.ShieldBarrier;
import com.selvivo.fisktag.common.projectile.behavior.ProjectileBehaviorFT;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.ProjectileEntry;
import com.selvivo.heroes.common.damage.DamageProfile;
import com.selvivo.heroes.common.projectile.ProjectileTarget;
import com.selvivo.heroes.common.projectile.SimulatedProjectile;
import com.selvivo.heroes.common.world.GrenadeExplosion;
import com.selvivo.heroes.util.Vectors;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import net.minecraft.entity.Entity;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public class ImpactExplosion implements Impact
{
    private float radius = 5F;
    private boolean affectsUser;

    @Override
    public boolean handleEntityCollision(SimulatedProjectile projectile, FiskTagWeapon weapon, ProjectileEntry e, ProjectileBehaviorFT behavior, Entity entity, Vec3 hitVec, Vec3 direction, int sideHit)
    {
        handle(projectile, entity.field_70170_p, hitVec, weapon, behavior);
        return true;
    }

    @Override
    public boolean handleOtherCollision(SimulatedProjectile projectile, FiskTagWeapon weapon, ProjectileEntry e, ProjectileBehaviorFT behavior, World world, Object obj, Vec3 hitVec, Vec3 direction, int sideHit)
    {
        // The barrier damage is applied without the field_72995_K check that handle makes, and the
        // explosion at hitVec still follows.
        if (weapon.damage > 0 && obj instanceof ShieldBarrier)
        {
            Entity shooter = projectile.ray.getShooter();
            ((ShieldBarrier) obj).damage(shooter, FTPlayerData.FTDamageType.EXPLOSIVE_WEAPON, weapon, weapon.calculateDamage(behavior));
        }

        handle(projectile, world, hitVec, weapon, behavior);
        return true;
    }

    @Override
    public void handleBlockCollision(SimulatedProjectile projectile, FiskTagWeapon weapon, ProjectileEntry e, ProjectileBehaviorFT behavior, World world, ProjectileTarget target, Vec3 direction)
    {
        ForgeDirection side = ForgeDirection.getOrientation(target.sideHit);
        Vec3 pos = Vectors.copy(target);
        // Moves the centre a hundredth of a unit along the face's ForgeDirection offsets, so
        // offsets (0,1,0) raise it by 0.01 to sit outside the struck block.
        float f = 1 / 100F;

        pos.field_72450_a += side.offsetX * f;
        pos.field_72448_b += side.offsetY * f;
        pos.field_72449_c += side.offsetZ * f;

        handle(projectile, world, pos, weapon, behavior);
    }

    private void handle(SimulatedProjectile projectile, World world, Vec3 pos, FiskTagWeapon weapon, ProjectileBehaviorFT behavior)
    {
        if (!world.field_72995_K)
        {
            DamageProfile profile = null;

            // For example, a weapon with damage 4 gets a new profile from
            // calculateDamage(behavior), and one with damage 0 or less uses damageProfile as
            // configured.
            if (weapon.damage > 0)
            {
                profile = new DamageProfile(weapon.calculateDamage(behavior));
            }
            else
            {
                profile = weapon.damageProfile;
            }

            // GrenadeInfo receives null and the weapon. radius and affectsUser come from JSON,
            // with defaults of 5 and false.
            GrenadeExplosion.execute(world, projectile.ray.getShooter(), new GrenadeExplosion.GrenadeInfo(null, weapon), pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, radius, profile, affectsUser);
        }
    }

    @Override
    public void read(JsonReader in, String name, JsonToken next) throws IOException
    {
        // Only radius and affectsUser are read. Any other name, or a wrong token type, is skipped
        // and the default stays in place.
        if (name.equals("radius") && next == JsonToken.NUMBER)
        {
            radius = (float) in.nextDouble();
        }

        else if (name.equals("affectsUser") && next == JsonToken.BOOLEAN)
        {
            affectsUser = in.nextBoolean();
        }

        else
        {
            in.skipValue();
        }
    }
}
