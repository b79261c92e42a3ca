/*
 * Applies a weapon's hit effects when a simulated projectile strikes something. An entity takes
 * either flat weapon damage routed through FTHelper or, when the weapon has no flat damage, its
 * damage profile scaled by the behavior's charge. A ShieldBarrier takes only flat damage, and
 * block hits do nothing. Configuration reading accepts any key and discards its value, so this
 * impact has no settings of its own.
 */
package com.selvivo.fisktag.common.weapon.projectile.impact;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.game.ShieldBarrier;
import com.selvivo.fisktag.common.projectile.behavior.ProjectileBehaviorFT;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.ProjectileEntry;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.common.damage.ModDamageSources;
import com.selvivo.heroes.common.projectile.ProjectileTarget;
import com.selvivo.heroes.common.projectile.SimulatedProjectile;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import net.minecraft.entity.Entity;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class ImpactNormal implements Impact
{
    @Override
    public boolean handleEntityCollision(SimulatedProjectile projectile, FiskTagWeapon weapon, ProjectileEntry e, ProjectileBehaviorFT behavior, Entity hitEntity, Vec3 hitVec, Vec3 direction, int sideHit)
    {
        Entity shooter = projectile.ray.getShooter();

        // Flat damage wins over the profile: a weapon with damage above zero never uses
        // damageProfile here, and one with neither deals nothing while the hit still counts.
        if (weapon.damage > 0)
        {
            // Going through FTHelper.damageEntity means spawn protection and the player/non-player
            // split are applied there, not here.
            FTHelper.damageEntity(hitEntity, shooter, FTPlayerData.FTDamageType.WEAPON, weapon, weapon.calculateDamage(behavior), ModDamageSources.ENERGY);
        }
        else if (weapon.damageProfile != null)
        {
            weapon.damageProfile.apply(hitEntity, shooter, ModDamageSources.ENERGY.apply(shooter), behavior.getCharge(), false);
        }

        // Returns true in every case, whether or not any damage was applied.
        return true;
    }

    @Override
    public boolean handleOtherCollision(SimulatedProjectile projectile, FiskTagWeapon weapon, ProjectileEntry e, ProjectileBehaviorFT behavior, World world, Object hitObj, Vec3 hitVec, Vec3 direction, int sideHit)
    {
        // Only flat-damage weapons hurt barriers, so a profile-only weapon passes no damage to a
        // ShieldBarrier, and any other object type is ignored.
        if (weapon.damage > 0 && hitObj instanceof ShieldBarrier)
        {
            Entity shooter = projectile.ray.getShooter();

            ((ShieldBarrier)hitObj).damage(shooter, FTPlayerData.FTDamageType.WEAPON, weapon, weapon.calculateDamage(behavior));
        }

        return true;
    }

    @Override
    public void handleBlockCollision(SimulatedProjectile projectile, FiskTagWeapon weapon, ProjectileEntry e, ProjectileBehaviorFT behavior, World world, ProjectileTarget target, Vec3 direction) {}

    @Override
    public void read(JsonReader in, String key, JsonToken token) throws IOException
    {
        // The value must still be consumed so the reader stays positioned at the next key, even
        // though nothing is stored.
        in.skipValue();
    }
}
