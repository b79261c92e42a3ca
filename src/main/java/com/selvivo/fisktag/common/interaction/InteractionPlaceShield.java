/*
 * Lets a player with the shield modifier place a ShieldBarrier by right-clicking a block or the
 * air. The server checks that the hand is empty, the shield cooldown has run out and a game is in
 * progress. It then looks for the top face of a block, first along the line of sight and then
 * straight down from a point ahead of the player. On a hit it builds the shield facing the
 * player's quadrant, starts the cooldown, stores the shield in the match and broadcasts it to the
 * dimension.
 */
package com.selvivo.fisktag.common.interaction;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.game.ShieldBarrier;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.hero.modifier.FTModifiers;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageShieldCreate;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.HeroTracker;
import com.selvivo.heroes.common.hero.power.ModifierEntry;
import com.selvivo.heroes.common.hero.power.PowerProperty;
import com.selvivo.heroes.common.interaction.InteractionBase;
import com.selvivo.heroes.common.interaction.InteractionInfo;
import com.selvivo.heroes.common.interaction.InteractionType;
import com.selvivo.heroes.util.Raytrace;
import com.selvivo.heroes.util.Vectors;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraftforge.common.util.ForgeDirection;

public class InteractionPlaceShield extends InteractionBase
{
    // Maps the entity's yaw quadrant to a ForgeDirection index
    public static final int[] ROT_MATRIX = {3, 4, 2, 5};

    public InteractionPlaceShield()
    {
        super(InteractionType.RIGHT_CLICK_BLOCK, InteractionType.RIGHT_CLICK_AIR);
        requireModifier(FTModifiers.SHIELD);
    }

    /**
     * Example: yaw 90 gives 90*4/360+0.5 = 1.5, floored to 1, so ROT_MATRIX[1]=4 selects
     * VALID_DIRECTIONS[4] (WEST); the +0.5 rounds to the nearest quadrant.
     */
    public static ForgeDirection getFacing(Entity entity)
    {
        // The mask keeps negative yaw in range; yaw -90 gives floor(-0.5) = -1, and -1 & 3 = 3
        // picks index 5 (EAST).
        int index = MathHelper.func_76141_d(entity.field_70177_z * 4.0F / 360.0F + 0.5F) & 3;
        return ForgeDirection.VALID_DIRECTIONS[ROT_MATRIX[index]];
    }

    @Override
    public boolean serverRequirements(EntityPlayer player, Hero hero, InteractionInfo info)
    {
        return player.func_70694_bm() == null && FTPlayerData.getData(player).shieldCooldown <= 0 && FTHelper.isGameInProgress(player.field_70170_p);
    }

    @Override
    public boolean clientRequirements(EntityPlayer player, Hero hero, InteractionInfo info)
    {
        // The client passes every request through, leaving all checks to serverRequirements.
        return true;
    }

    @Override
    public void receive(EntityPlayer sender, EntityPlayer clientPlayer, InteractionInfo info, Side side)
    {
        if (side.isServer())
        {
            // There is no shield without a live match, because the match allocates the shield id
            // and holds the shield list.
            FiskTagMatch match = FiskTagSession.get(sender.field_70170_p).map(FiskTagSession::getMatch).orElse(null);

            if (match == null)
            {
                return;
            }

            Hero hero = HeroTracker.get(sender);
            ModifierEntry modifier;

            if (hero != null && (modifier = hero.getEnabledModifier(sender, FTModifiers.SHIELD)) != null)
            {
                // Creative-mode players get the longer reach of 5 blocks instead of 4.5.
                float range = sender.field_71075_bZ.field_75098_d ? 5 : 4.5F;
                MovingObjectPosition mop = Raytrace.rayTraceBlocks(sender, range, 0, 1.0F);

                // sideHit 1 is the top face of a block; anything else, such as a wall, triggers
                // the fallback that drops down from a point 3 blocks ahead of the eyes.
                if (mop == null || mop.field_72310_e != 1)
                {
                    float r = 3;
                    Vec3 look = sender.func_70676_i(1);
                    Vec3 src = Vectors.getPosition(sender, 1).func_72441_c(0, Vectors.getOffset(sender), 0);
                    src = Vectors.add(src, Vectors.multiply(look, r));

                    // Probes downward by the modifier's MAX_HEIGHT, which is 2.5 blocks with the
                    // default SHIELD values.
                    Vec3 dst = src.func_72441_c(0, -modifier.get(PowerProperty.MAX_HEIGHT).floatValue(), 0);
                    mop = Raytrace.rayTraceBlocks(sender.field_70170_p, src, dst, 0);
                }

                // Returning here places nothing and leaves the cooldown untouched.
                if (mop == null || mop.field_72310_e != 1)
                {
                    return;
                }

                int health = modifier.get(PowerProperty.HEALTH).intValue();
                float w = modifier.get(PowerProperty.MAX_WIDTH).floatValue();
                float h = modifier.get(PowerProperty.MAX_HEIGHT).floatValue();

                ScoreTeam team = ScoreTeam.get(sender);
                // Raises the hit point by half a block above the top face it struck.
                Vec3 pos = mop.field_72307_f.func_72441_c(0, 0.5, 0);
                ShieldBarrier shield = new ShieldBarrier(pos, getFacing(sender), team, match.getUniqueShieldId(), health, w, h);

                // The shield is added and sent to clients only if the cooldown trigger succeeds.
                if (FTPlayerData.getData(sender).triggerShieldCooldown(modifier))
                {
                    match.shields.add(shield);
                    FTNetworkManager.wrapper.sendToDimension(new MessageShieldCreate(sender, shield), sender.field_71093_bK);
                }
            }
        }
    }

    @Override
    public NetworkRegistry.TargetPoint getTargetPoint(EntityPlayer player, InteractionInfo info)
    {
        return TARGET_NONE;
    }
}
