/*
 * Drives a client-side free camera for spectators through a static offset that is added to an
 * entity's positions around rendering. update turns held movement keys into a view-aligned push,
 * feeds it into a damped velocity and adds that velocity to the offset. applyTransformation shifts
 * an entity by the offset smoothed between the last two updates, and reset zeroes all three
 * vectors.
 */
package com.selvivo.fisktag.client;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.common.event.ClientRenderHandler;
import com.selvivo.heroes.util.SHRenderHelper;
import com.selvivo.heroes.util.Vectors;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.Vec3;

public class SpectatorHandler
{
    /**
     * Velocity carried between updates; offset is its running sum, and prevOffset is offset as it
     * stood one update earlier, used for smoothing.
     */
    private static Vec3 motion = Vec3.func_72443_a(0, 0, 0);
    private static Vec3 offset = Vec3.func_72443_a(0, 0, 0);
    private static Vec3 prevOffset = Vec3.func_72443_a(0, 0, 0);

    public static void reset()
    {
        motion = Vec3.func_72443_a(0, 0, 0);
        offset = Vec3.func_72443_a(0, 0, 0);
        prevOffset = Vec3.func_72443_a(0, 0, 0);
    }

    public static boolean isSpectating(EntityPlayer player)
    {
        return FTHelper.isGameInProgress(player.field_70170_p) && FTPlayerData.PlayerState.get(player) == FTPlayerData.PlayerState.SPECTATING;
    }

    /**
     * Adds the smoothed offset to the entity's current, previous and last-tick coordinates alike,
     * so interpolated render positions move by the same amount. A second call with inverted set
     * removes the shift, provided renderTick has not changed.
     */
    public static void applyTransformation(Entity player, boolean inverted)
    {
        Vec3 v = Vectors.interpolate(SpectatorHandler.offset, SpectatorHandler.prevOffset, ClientRenderHandler.renderTick);

        if (inverted)
        {
            v = Vec3.func_72443_a(-v.field_72450_a, -v.field_72448_b, -v.field_72449_c);
        }

        player.field_70165_t += v.field_72450_a;
        player.field_70163_u += v.field_72448_b;
        player.field_70161_v += v.field_72449_c;
        player.field_70169_q += v.field_72450_a;
        player.field_70167_r += v.field_72448_b;
        player.field_70166_s += v.field_72449_c;
        player.field_70142_S += v.field_72450_a;
        player.field_70137_T += v.field_72448_b;
        player.field_70136_U += v.field_72449_c;
    }

    public static void update(Minecraft mc)
    {
        SpectatorHandler.prevOffset = Vectors.copy(SpectatorHandler.offset);

        Vec3 impulse = Vec3.func_72443_a(0, 0, 0);
        // Holding the sprint key doubles the per-update push from 0.4 to 0.8.
        float speed = mc.field_71474_y.field_151444_V.func_151470_d() ? 0.8F : 0.4F;

        if (mc.field_71474_y.field_74370_x.func_151470_d())
        {
            impulse.field_72450_a += 1;
        }
        if (mc.field_71474_y.field_74366_z.func_151470_d())
        {
            impulse.field_72450_a -= 1;
        }
        if (mc.field_71474_y.field_74351_w.func_151470_d())
        {
            impulse.field_72449_c += 1;
        }
        if (mc.field_71474_y.field_74368_y.func_151470_d())
        {
            impulse.field_72449_c -= 1;
        }

        // Rotating by pitch and then yaw, converted from degrees to radians, points the horizontal
        // key impulse along the view. The vertical keys are added afterwards, so they always move
        // straight up or down.
        impulse.func_72440_a(-SHRenderHelper.interpolate(mc.field_71439_g.field_70125_A, mc.field_71439_g.field_70127_C) * (float)Math.PI / 180);
        impulse.func_72442_b(-SHRenderHelper.interpolate(mc.field_71439_g.field_70177_z, mc.field_71439_g.field_70126_B) * (float)Math.PI / 180);

        if (mc.field_71474_y.field_74314_A.func_151470_d())
        {
            impulse.field_72448_b += 1;
        }
        if (mc.field_71474_y.field_74311_E.func_151470_d())
        {
            impulse.field_72448_b -= 1;
        }

        // Velocity keeps 70% each update plus a unit-length push, so a held key settles near speed
        // / 0.3, about 1.33 blocks per update at 0.4. Normalising also keeps diagonal movement
        // from being faster.
        motion = Vectors.add(Vectors.multiply(motion, 0.7), Vectors.multiply(impulse.func_72432_b(), speed));
        offset = Vectors.add(offset, motion);
    }
}
