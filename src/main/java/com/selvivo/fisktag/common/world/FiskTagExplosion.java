package com.selvivo.fisktag.common.world;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.client.render.world.FTExplosionRenderer;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.common.damage.DamageProfile;
import com.selvivo.heroes.common.damage.ModDamageSources;
import com.selvivo.heroes.util.Vectors;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/**
 * The explosion that replaces a grenade's during a game: no blocks break, and it deals game damage
 * instead of vanilla damage.
 */
public class FiskTagExplosion
{
    /**
     * On the server, hits every living entity whose centre is within radius of the blast: players
     * take the game damage (teammates and spawn protection excepted, as for weapon hits), others
     * take the profile, if there is one. The exploder is spared unless affectsUser. On the client
     * it only shows the blast.
     */
    public static void execute(World world, Entity exploder, FTPlayerData.FTDamageType damageType, FiskTagWeapon weapon, double x, double y, double z, float radius, DamageProfile profile, boolean affectsUser, int damage)
    {
        // The client only draws the blast and returns, so damage is dealt on the server alone.
        if (world.field_72995_K)
        {
            FTExplosionRenderer.addExplosion(x, y, z, radius, exploder);
            return;
        }

        Vec3 pos = Vec3.func_72443_a(x, y, z);
        // The box only narrows the search; the distance check below makes the hit area a sphere.
        AxisAlignedBB aabb = AxisAlignedBB.func_72330_a(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
        List<EntityLivingBase> list = world.func_72872_a(EntityLivingBase.class, aabb);

        for (EntityLivingBase entity : list)
        {
            // Distance is measured to the entity's centre, so a large entity that only reaches
            // into the sphere is not hit.
            if ((affectsUser || entity != exploder) && pos.func_72438_d(Vectors.centerOf(entity)) <= radius)
            {
                if (entity instanceof EntityPlayer)
                {
                    FTHelper.damageEntity(entity, exploder, damageType, weapon, damage, ModDamageSources.ENERGY);
                }
                else if (profile != null)
                {
                    // Non-players take the profile's own damage; the damage argument counts only
                    // for players.
                    profile.apply(entity, exploder, ModDamageSources.ENERGY.apply(exploder), profile.damage(), false);
                }
            }
        }
    }
}
