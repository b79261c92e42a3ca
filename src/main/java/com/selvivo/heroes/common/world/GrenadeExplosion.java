package com.selvivo.heroes.common.world;

import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.heroes.common.damage.DamageProfile;
import com.selvivo.heroes.common.damage.DamageSourceSH;
import com.selvivo.heroes.common.damage.EntityDamageSourceSH;
import com.selvivo.heroes.common.entity.projectile.EntityGrenade;
import com.selvivo.heroes.common.event.GrenadeExplodeEvent;
import com.selvivo.heroes.common.network.MessageGrenadeExplosion;
import com.selvivo.heroes.common.network.SHNetworkManager;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;

/**
 * An explosion that hurts and pushes the living entities in its radius but leaves blocks alone.
 */
public class GrenadeExplosion
{
    /**
     * Explodes at x, y, z unless a GrenadeExplodeEvent handler cancels it. Each living entity
     * within radius takes the profile's damage, less the farther it is, and is pushed away as
     * much; the exploder only when affectsUser is set. A null profile hurts nobody. On a server
     * the clients in the dimension are told first (see MessageGrenadeExplosion).
     */
    public static void execute(World world, Entity exploder, GrenadeInfo info, double x, double y, double z, float radius, DamageProfile profile, boolean affectsUser)
    {
        // The clients are told even when a handler here cancels it, so theirs can show the blast.
        if (!world.field_72995_K)
        {
            SHNetworkManager.wrapper.sendToDimension(new MessageGrenadeExplosion(exploder, x, y, z, radius), world.field_73011_w.field_76574_g);
        }

        // post returns true when a handler cancelled the event; nothing here then happens.
        if (MinecraftForge.EVENT_BUS.post(new GrenadeExplodeEvent(world, exploder, info, x, y, z, radius, profile, affectsUser)))
        {
            return;
        }

        // Volume 4. The pitch is 0.7 times a value between 0.8 and 1.2, so it falls between 0.56
        // and 0.84.
        world.func_72908_a(x, y, z, "random.explode", 4.0F, (1.0F + (world.field_73012_v.nextFloat() - world.field_73012_v.nextFloat()) * 0.2F) * 0.7F);

        // This box is a cube; its corners lie farther than radius and are dropped below.
        List<EntityLivingBase> list = world.func_72872_a(EntityLivingBase.class, AxisAlignedBB.func_72330_a(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius));

        for (EntityLivingBase entity : list)
        {
            // Distance is measured to the entity's position at its feet, not to its middle.
            double dx = entity.field_70165_t - x;
            double dy = entity.field_70163_u - y;
            double dz = entity.field_70161_v - z;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

            // Read as (exploder skipped) or (out of range): the exploder is left out unless
            // affectsUser, and everyone beyond radius is left out.
            if (entity == exploder && !affectsUser || dist > radius)
            {
                continue;
            }

            // 1 at the centre, 0 at the edge
            float impact = (float) (1 - dist / radius);

            if (profile != null)
            {
                // A new source for each entity, marked as explosion damage by func_94540_d.
                DamageSource source = exploder != null ? new EntityDamageSourceSH("explosion.player", exploder) : new DamageSourceSH("explosion");
                profile.apply(entity, exploder, source.func_94540_d(), profile.damage() * impact, false);
            }

            // At distance 0 there is no direction to push in, and dividing by 0 would give NaN.
            if (dist > 0)
            {
                // The push has length impact, pointing away from the centre.
                entity.field_70159_w += dx / dist * impact;
                entity.field_70181_x += dy / dist * impact;
                entity.field_70179_y += dz / dist * impact;
                // Flags the motion as changed so it is sent to the clients.
                entity.field_70133_I = true;
            }
        }
    }

    /**
     * What exploded: a thrown grenade, a FiskTag weapon's shot, or neither.
     */
    public static class GrenadeInfo
    {
        /**
         * Either one, or both, may be null.
         */
        public final EntityGrenade grenade;
        public final FiskTagWeapon weapon;

        public GrenadeInfo(EntityGrenade grenade, FiskTagWeapon weapon)
        {
            this.grenade = grenade;
            this.weapon = weapon;
        }
    }
}
