/*
 * Every 600 units of the match's remaining time, if the world's field_73010_i list has two or more
 * entries, teleports all players on a team around a random cycle. Each player takes another's
 * position and facing. A MessageShuffleAlert goes to the dimension 60 units before each shuffle.
 * SwapEntry snapshots each destination, so all positions are read before anyone moves.
 */
package com.selvivo.fisktag.common.game.mode;

import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.ServerFiskTagMatch;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.game.setup.WinCondition;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageShuffleAlert;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;

public class GamemodeShuffle extends Gamemode
{
    public GamemodeShuffle(String name, WinCondition winCondition)
    {
        super(name, winCondition);
    }

    @Override
    public FiskTagMatch.Result onUpdateMatch(ServerFiskTagMatch match, World world, int redScore, int blueScore)
    {
        if (world.field_73010_i.size() < 2)
        {
            return FiskTagMatch.Result.CONTINUE;
        }
        // For example, 1260 remaining gives 60 (alert), and 1200 gives 0 (shuffle).
        int time = match.getTimeRemaining() % 600;

        if (time == 60)
        {
            FTNetworkManager.wrapper.sendToDimension(new MessageShuffleAlert(), world.field_73011_w.field_76574_g);
        }
        if (time == 0)
        {
            List<SwapEntry> swaps = new ArrayList<>();
            List<EntityPlayer> players = new ArrayList<>(world.field_73010_i);
            // Players without a ScoreTeam stay where they are.
            players.removeIf(t -> ScoreTeam.get(t) == null);

            if (players.isEmpty())
            {
                return FiskTagMatch.Result.CONTINUE;
            }

            // The first player starts the chain, and each random pick from the remaining players
            // becomes the next target. A, B and C may give A to C's spot and C to B's spot, then
            // the closing swap sends B to A's spot. A lone player gets a single swap onto their
            // own spot.
            EntityPlayer target = players.remove(0);
            EntityPlayer first = target;

            while (!players.isEmpty())
            {
                EntityPlayer dest = players.remove(world.field_73012_v.nextInt(players.size()));
                swaps.add(new SwapEntry(target, dest));
                target = dest;
            }
            swaps.add(new SwapEntry(target, first));
            // Teleports run only after all entries exist, so each destination is the spot from
            // before the shuffle.
            swaps.forEach(SwapEntry::teleport);
        }
        return FiskTagMatch.Result.CONTINUE;
    }

    private static class SwapEntry
    {
        private final EntityPlayer target;
        private final double x;
        private final double y;
        private final double z;
        private final float yaw;
        private final float pitch;

        public SwapEntry(EntityPlayer target, double x, double y, double z, float yaw, float pitch)
        {
            this.target = target;
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
        }

        public SwapEntry(EntityPlayer target, EntityPlayer dest)
        {
            // Copies the coordinates and rotation that dest has at construction time.
            this(target, dest.field_70165_t, dest.field_70163_u, dest.field_70161_v, dest.field_70177_z, dest.field_70125_A);
        }

        public void teleport()
        {
            ((EntityPlayerMP) target).field_71135_a.func_147364_a(x, y, z, yaw, pitch);
            // Adds a potion effect lasting 22 ticks at amplifier 0, marked ambient.
            target.func_70690_d(new PotionEffect(Potion.field_76440_q.field_76415_H, 22, 0, true));
        }
    }
}
