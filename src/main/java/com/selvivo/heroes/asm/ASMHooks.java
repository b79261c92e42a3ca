package com.selvivo.heroes.asm;

import com.selvivo.fisktag.util.FTHelper;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

/**
 * Methods the engine's classes are patched to call when the game loads.
 */
public class ASMHooks
{
    /**
     * How far from a player other players still see it while FiskTag is active, so players see
     * each other across a whole map.
     */
    public static final int FISKTAG_PLAYER_TRACKING_RANGE = 512;

    /**
     * Called by the entity tracker in place of keeping range within maxRange, the server's view
     * distance. A player in a world where FiskTag is active is tracked over at least
     * FISKTAG_PLAYER_TRACKING_RANGE.
     */
    public static int getEntityTrackingRange(int range, Entity entity, int maxRange)
    {
        // Non-players, and players in worlds without FiskTag, keep the cap of maxRange.
        if (entity instanceof EntityPlayer && FTHelper.isFiskTagActive(entity.field_70170_p))
        {
            // Max, not min: the range may pass maxRange here, so range 64 becomes 512, and a range
            // over 512 is kept.
            return Math.max(range, FISKTAG_PLAYER_TRACKING_RANGE);
        }

        return Math.min(range, maxRange);
    }
}
