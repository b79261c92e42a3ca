/*
 * Gives each player a bounty target on the opposing team and scores kills of that target apart
 * from other kills. onUpdatePlayer assigns a target when there is none. It replaces the target
 * when it is gone, is the player themself or is no longer playing, or when the func_142014_c check
 * passes. onPlayerDeath replaces the target after the attacker kills it. Targets are stored by
 * name in FTPlayerData. getKillScoreReason and getScoreEvent turn a target kill into KILL_BOUNTY
 * and any other kill into KILL_NONBOUNTY.
 */
package com.selvivo.fisktag.common.game.mode;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.match.ServerFiskTagMatch;
import com.selvivo.fisktag.common.game.setup.ScoreEvent;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.game.setup.WinCondition;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

public class GamemodeBountyHunt extends Gamemode
{
    public GamemodeBountyHunt(String name, WinCondition winCondition)
    {
        super(name, winCondition);
    }

    @Override
    public void onUpdatePlayer(ServerFiskTagMatch match, EntityPlayer player, FTPlayerData data)
    {
        if (player.field_70170_p.field_72995_K)
        {
            return;
        }

        // A fresh target is picked here, and the checks below wait until the next update.
        if (!data.hasBountyTarget())
        {
            rerollBountyTarget(player, data);
            return;
        }

        Entity target = data.getBountyEntity();

        if (target == null || target == player || !FTPlayerData.PlayerState.get(target).isPlaying()
                || target instanceof EntityLivingBase && ((EntityLivingBase) target).func_142014_c(player))
        {
            rerollBountyTarget(player, data);
        }
    }

    /**
     * Killing your own target gives you a new one straight away; self-kills and attackers who are
     * not players change nothing.
     */
    @Override
    public void onPlayerDeath(FiskTagSession session, FiskTagMatch match, EntityPlayer player, EntityLivingBase attacker, FTPlayerData.FTDamageType damageType, FiskTagWeapon weapon)
    {
        if (attacker != player && attacker instanceof EntityPlayer)
        {
            FTPlayerData data = FTPlayerData.getData((EntityPlayer) attacker);

            if (data.isBountyTarget(player))
            {
                rerollBountyTarget((EntityPlayer) attacker, data);
            }
        }
    }

    /**
     * Chooses a random member of the other team, found through swap. With no team, or with an
     * empty opposing team, the target is set to null.
     */
    private void rerollBountyTarget(EntityPlayer player, FTPlayerData data)
    {
        ScoreTeam team = ScoreTeam.get(player);
        List<EntityPlayer> enemies;

        if (team != null)
        {
            team = team.swap();
        }

        if (team != null && !(enemies = team.getMembers(player.field_70170_p)).isEmpty())
        {
            EntityPlayer target = enemies.get(player.func_70681_au().nextInt(enemies.size()));
            data.setBountyTarget(target.func_70005_c_());
        }
        else
        {
            data.setBountyTarget(null);
        }
    }

    /**
     * Gives BOUNTY only when a different player killed the victim while the victim was their
     * target; every other kill, including a self-kill, counts as KILL.
     */
    @Override
    public ScoreEvent.ScoreReason getKillScoreReason(FiskTagSession session, FiskTagMatch match, EntityPlayer player, EntityLivingBase attacker, FTPlayerData.FTDamageType damageType, FiskTagWeapon weapon)
    {
        return attacker != player && attacker instanceof EntityPlayer
                && FTPlayerData.getData((EntityPlayer) attacker).isBountyTarget(player)
                ? ScoreEvent.ScoreReason.BOUNTY : ScoreEvent.ScoreReason.KILL;
    }

    /**
     * BOUNTY and KILL get mode-specific events, while MELEE, FRIENDLY_FIRE and VICTORY fall back
     * to the base mapping.
     */
    @Override
    public ScoreEvent getScoreEvent(ScoreEvent.ScoreReason reason)
    {
        switch (reason)
        {
            case BOUNTY:
                return ScoreEvent.KILL_BOUNTY;
            case KILL:
                return ScoreEvent.KILL_NONBOUNTY;
        }

        return super.getScoreEvent(reason);
    }
}
