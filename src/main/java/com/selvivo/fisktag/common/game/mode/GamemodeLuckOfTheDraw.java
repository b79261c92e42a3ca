/*
 * Gives each player a random weapon and class drawn from the map config, driven by a per-player
 * seed in FTPlayerData. The same loadout therefore comes back on each respawn until the seed
 * changes. The chosen class index and weapon name are sent to the player. A player who kills
 * someone else gets a fresh seed and is reset.
 */
package com.selvivo.fisktag.common.game.mode;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.match.ServerFiskTagMatch;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.game.setup.WinCondition;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageLoadoutOverride;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.heroes.common.Pair;
import com.selvivo.heroes.common.hero.HeroIteration;

import java.util.Random;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;

public class GamemodeLuckOfTheDraw extends Gamemode
{
    public GamemodeLuckOfTheDraw(String name, WinCondition winCondition)
    {
        super(name, winCondition);
    }

    @Override
    public Pair<HeroIteration, ItemStack> getEquipment(ServerFiskTagMatch match, EntityPlayer player, ScoreTeam team, FTPlayerData data)
    {
        FiskTagConfig config = FTMapData.get(player.field_70170_p).getConfig();
        // Without a config there is nothing to draw from, so the inherited equipment is used.
        if (config == null)
        {
            return super.getEquipment(match, player, team, data);
        }
        // A seed of 0 counts as unset and is replaced with one from the player's func_70681_au
        // generator.
        if (data.randomSeed == 0L)
        {
            data.randomSeed = player.func_70681_au().nextLong();
        }
        // A Random built from the same seed yields the same weapon and then the same class, so the
        // order of these two draws matters. Both lists must be non-empty, because nextInt rejects
        // a bound of 0.
        Random r = new Random(data.randomSeed);

        FiskTagWeapon weapon = config.getWeapons().get(r.nextInt(config.getWeapons().size()));
        int classIndex = r.nextInt(config.getClasses().size());

        // The cast requires a server-side player.
        FTNetworkManager.wrapper.sendTo(new MessageLoadoutOverride(classIndex, weapon.getName()), (EntityPlayerMP) player);

        return Pair.of(config.getClass(classIndex).getSuit(team, 0), weapon.create());
    }

    @Override
    public void onPlayerDeath(FiskTagSession session, FiskTagMatch match, EntityPlayer player, EntityLivingBase attacker, FTPlayerData.FTDamageType damageType, FiskTagWeapon weapon)
    {
        // Self-kills and non-player attackers leave loadouts unchanged.
        if (attacker != player && attacker instanceof EntityPlayer)
        {
            // The new seed is set before resetPlayer, so any equipment lookup it triggers draws
            // from that seed.
            FTPlayerData.getData((EntityPlayer) attacker).randomSeed = attacker.func_70681_au().nextLong();
            match.resetPlayer((EntityPlayer) attacker, ScoreTeam.get(attacker));
        }
    }
}
