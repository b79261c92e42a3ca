package com.selvivo.heroes.util;

import com.selvivo.heroes.common.hero.Hero;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;

public class SHHelper
{
    /**
     * The hero key whose ability is used with a left click (see SHKeyBinding.hasLeftClick).
     */
    private static final String LEFT_CLICK_KEY = "SHIELD_THROW";

    /**
     * A permission is a command permission of the player: ops have it, and so has anyone a
     * permission handler of the server grants it to. Other entities have none.
     */
    public static boolean hasPermission(EntityLivingBase entity, String permission)
    {
        // A non-player is refused before the cast.
        return entity instanceof EntityPlayer && ((EntityPlayer) entity).func_70003_b(0, permission);
    }

    /**
     * True when the hero has its left-click key enabled for the entity, so a left click belongs
     * to that ability rather than to a swing.
     */
    public static boolean hasLeftClickKey(EntityLivingBase entity, Hero hero)
    {
        // A null hero or a non-player entity gives false without asking the hero.
        return hero != null && entity instanceof EntityPlayer && hero.isKeyBindEnabled((EntityPlayer) entity, LEFT_CLICK_KEY);
    }

    /**
     * Creative players see the outline of an invisible Martian.
     */
    public static boolean canPlayerSeeMartianInvis(EntityPlayer player)
    {
        // The creative-mode flag of the player's capabilities; a null player gives false.
        return player != null && player.field_71075_bZ.field_75098_d;
    }

    /**
     * Pushes the target away from the attacker by strength, halving its motion first and capping
     * the upward push at 0.4.
     */
    public static void knockback(EntityLivingBase target, Entity attacker, float strength)
    {
        double dx = attacker.field_70165_t - target.field_70165_t;
        double dz = attacker.field_70161_v - target.field_70161_v;

        // A small random direction when both stand at almost the same spot
        while (dx * dx + dz * dz < 1.0E-4D)
        {
            dx = (Math.random() - Math.random()) * 0.01D;
            dz = (Math.random() - Math.random()) * 0.01D;
        }

        // dist is at least 0.01 here, so dx/dist and dz/dist form a unit direction.
        float dist = MathHelper.func_76133_a(dx * dx + dz * dz);
        target.field_70160_al = true;
        // Halving first keeps half of the old motion; the push is added on top of it.
        target.field_70159_w /= 2.0D;
        target.field_70181_x /= 2.0D;
        target.field_70179_y /= 2.0D;
        target.field_70159_w -= dx / dist * strength;
        // The full strength goes upward before the cap, so a strength of 1 from rest ends at 0.4.
        target.field_70181_x += strength;
        target.field_70179_y -= dz / dist * strength;

        if (target.field_70181_x > 0.4D)
        {
            target.field_70181_x = 0.4D;
        }

        // Sends the new motion to the client, which moves players itself.
        target.field_70133_I = true;
    }
}
