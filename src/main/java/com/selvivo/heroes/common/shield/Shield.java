package com.selvivo.heroes.common.shield;

import com.selvivo.heroes.common.data.var.Vars;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

/**
 * A shield's strength: it blocks hits weaker than its health, and a hit of at least that much
 * breaks it, which lowers it and starts its cooldown (Vars.SHIELD_COOLDOWN).
 */
public class Shield
{
    /**
     * Ticks a broken shield takes to cool down before it can be raised again.
     */
    public static final int COOLDOWN_TIME = 20;

    public final float health;

    /**
     * With a health of 0 or less, every hit, even one of 0 damage, breaks the shield.
     */
    public Shield(float health)
    {
        this.health = health;
    }

    /**
     * Returns true when the hit broke the shield.
     */
    public boolean hit(EntityLivingBase entity, float damage)
    {
        // A hit exactly equal to the health breaks the shield, not just a stronger one.
        if (damage >= health)
        {
            // Ending the item use lowers the shield at once. Otherwise it stays raised while the
            // player still holds use.
            if (entity instanceof EntityPlayer && ((EntityPlayer) entity).func_71039_bw())
            {
                ((EntityPlayer) entity).func_71034_by();
            }

            // The cooldown starts at 1.0 and is synced; only the entity given here is affected.
            Vars.SHIELD_COOLDOWN.set(entity, 1.0F).sync();
            return true;
        }

        return false;
    }

    /**
     * Reads the health, a number. Anything else gives null and is left unread.
     */
    public static Shield read(JsonReader in) throws IOException
    {
        return in.peek() == JsonToken.NUMBER ? new Shield((float) in.nextDouble()) : null;
    }
}
