/*
 * Lists the events that award points, each with a fixed amount (negative for friendly fire) and a
 * translation key built from the event name. add credits that amount to the entity through the
 * session of its world, if there is one. Then, for a server-side player only, it sends a
 * MessageScoreEvent naming the event. ScoreReason maps a general reason to the concrete event
 * chosen by a Gamemode.
 */
package com.selvivo.fisktag.common.game.setup;

import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageScoreEvent;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;

public enum ScoreEvent
{
    KILL("kill", 100),
    KILL_BOUNTY("killBounty", 250),
    KILL_NONBOUNTY("killNonBounty", 0),
    VICTORY("victory", 500),
    ELIMINATION("elimination", 500),
    VICTORY_ELIM("victoryElim", 1000),
    VICTORY_SOLO("victorySolo", 1000),
    HEADSHOT("headshot", 50),
    MELEE("melee", 75),
    MELEE_ELIM("meleeElim", 150),
    CAPTURE("capture", 150),
    DEFENSIVE("defensive", 50),
    OFFENSIVE("offensive", 50),
    FRIENDLY_FIRE("friendlyFire", -200),
    FRIENDLY_FIRE_ELIM("friendlyFireElim", -1000),
    ;

    public final String name;
    public final int amount;
    
    ScoreEvent(String name, int amount)
    {
        this.name = name;
        this.amount = amount;
    }

    public String getUnlocalizedName()
    {
        // For KILL_BOUNTY this gives "fisktag.ingame.scoreevent.killBounty".
        return "fisktag.ingame.scoreevent." + name;
    }

    @SideOnly(Side.CLIENT)
    public String getLocalizedName()
    {
        return I18n.func_135052_a(getUnlocalizedName());
    }

    public void add(EntityLivingBase entity, int ticks)
    {
        // When the entity's world has no session, no score is added, but the network message below
        // is still sent to a player.
        FiskTagSession.get(entity.field_70170_p).ifPresent(t -> t.increaseScore(entity, amount));

        if (entity instanceof EntityPlayerMP)
            FTNetworkManager.wrapper.sendTo(new MessageScoreEvent(this), (EntityPlayerMP) entity);
    }
    
    public enum ScoreReason
    {
        KILL, MELEE, FRIENDLY_FIRE, VICTORY, BOUNTY;

        /**
         * The gamemode decides the event, so what the same reason is worth depends on the mode
         * passed in.
         */
        public ScoreEvent get(Gamemode gamemode)
        {
            return gamemode.getScoreEvent(this);
        }
    }
}
