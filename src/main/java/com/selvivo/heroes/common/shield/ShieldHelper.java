package com.selvivo.heroes.common.shield;

import com.selvivo.heroes.util.Vectors;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Vec3;

public class ShieldHelper
{
    /**
     * The shield the entity holds up right now: that of the item a player is using, if it
     * raises one. Null otherwise.
     */
    public static ShieldInfo getShieldInfo(EntityLivingBase entity)
    {
        // Only a player using an item can raise a shield; other living entities never do.
        if (entity instanceof EntityPlayer && ((EntityPlayer) entity).func_71039_bw())
        {
            ItemStack stack = entity.func_70694_bm();

            // The hand may be empty, and a held item may not provide a shield at all.
            if (stack != null && stack.func_77973_b() instanceof ShieldInfoProvider)
            {
                return ((ShieldInfoProvider) stack.func_77973_b()).getShieldInfo(stack);
            }
        }

        return null;
    }

    /**
     * A raised shield blocks damage coming from inside its coverage. Damage from no known place
     * is blocked only by a shield that covers every direction.
     */
    public static boolean canShieldBlock(EntityLivingBase entity, DamageSourceInfo source, ShieldInfo info)
    {
        // Without a Shield nothing is blocked, whatever the coverage says.
        if (info == null || info.getShield() == null)
        {
            return false;
        }

        Coverage coverage = info.getCoverage();
        // && binds tighter than ||. A null coverage blocks even without a source; otherwise a
        // source inside the cone is needed.
        return coverage == null || source != null && coverage.covers(entity, source.pos);
    }

    /**
     * Where a hit comes from.
     */
    public static class DamageSourceInfo
    {
        public final Vec3 pos;

        public DamageSourceInfo(Vec3 pos)
        {
            this.pos = pos;
        }

        /**
         * From the middle of the attacker; null without one.
         */
        public static DamageSourceInfo from(Entity attacker)
        {
            return attacker != null ? new DamageSourceInfo(Vectors.centerOf(attacker)) : null;
        }
    }
}
