/*
 * Static helpers that read per-entity state for rendering: the UUID to show under a disguise,
 * horizontal speed, an eye-height offset, an invisibility factor and the web-swing timer. They
 * also look up block-break progress and force world renderers to rebuild. Motion is the difference
 * between an entity's current and previous positions. For players, updatePrevMotion stores that
 * delta in PREV_MOTION, and getMotion later blends it with the current delta through
 * SHRenderHelper.interpolate. Until a player has been stored, the current delta is used for both
 * sides.
 */
package com.selvivo.heroes.util;

import com.selvivo.heroes.FiskHeroes;
import com.selvivo.heroes.SHReflection;
import com.selvivo.heroes.client.render.hero.HeroRenderer;
import com.selvivo.heroes.client.render.hero.HeroRendererMartianManhunter;
import com.selvivo.heroes.client.render.hero.HeroRendererMartianManhunterJson;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.hero.HeroIteration;
import com.selvivo.heroes.compat.AngelicaCompat;
import com.selvivo.heroes.util.function.TriFunction;
import com.mojang.authlib.GameProfile;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.DestroyBlockProgress;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;

public class SHClientUtils
{
    /**
     * Weak keys let a player's entry drop once nothing else references that player.
     */
    private static final Map<EntityPlayer, Vec3> PREV_MOTION = new WeakHashMap<>();
    private static final Minecraft MC = Minecraft.func_71410_x();

    public static String getDisguisedUUID(EntityPlayer player)
    {
        String disguise = Vars.DISGUISE.get(player);

        // The player's own func_110124_au id is the fallback when there is no disguise, the
        // profile lookup returns null, or the profile has no id.
        if (disguise != null)
        {
            GameProfile profile = GameProfileHelper.getProfile(disguise);
            UUID uuid;

            if (profile != null && (uuid = profile.getId()) != null)
            {
                return uuid.toString();
            }
        }
        return player.func_110124_au().toString();
    }

    public static double getVelocity(EntityLivingBase entity)
    {
        // Only x and z count, so vertical movement is ignored. For example, dx 3 and dz 4 give 5.
        if (entity instanceof EntityPlayer)
        {
            Vec3 motion = getMotion((EntityPlayer)entity);
            return Math.sqrt(motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c);
        }
        // Non-players use the raw position difference with no interpolation. The operand order
        // does not matter because each term is squared.
        return Math.sqrt((entity.field_70169_q - entity.field_70165_t) * (entity.field_70169_q - entity.field_70165_t) + (entity.field_70166_s - entity.field_70161_v) * (entity.field_70166_s - entity.field_70161_v));
    }

    public static void reloadRenderers()
    {
        // When AngelicaCompat is loaded but not enabled, nothing is rebuilt at all.
        if (AngelicaCompat.isLoaded())
        {
            if (AngelicaCompat.isEnabled())
            {
                AngelicaCompat.scheduleTerrainUpdate(MC.field_71438_f);
            }
        }
        else
        {
            WorldRenderer[] worldRenderers = SHReflection.worldRenderersField.get(MC.field_71438_f);
            List list = SHReflection.getWorldRenderersToUpdate(MC.field_71438_f);

            // Each non-null renderer whose field_78939_q is false is added to the update list and
            // then has func_78914_f called on it.
            for (int i = 0; i < worldRenderers.length; i++)
            {
                if (worldRenderers[i] != null && !worldRenderers[i].field_78939_q)
                {
                    list.add(worldRenderers[i]);
                    worldRenderers[i].func_78914_f();
                }
            }
        }
    }

    public static float getWebSwingTimer(EntityLivingBase entity)
    {
        // The swing timer is scaled down as the rappel timer rises. For example, swing 0.8 and
        // rappel 0.25 give 0.8 × 0.75 = 0.6, and a rappel timer of 1 gives 0.
        return Vars.WEB_SWINGING_TIMER.interpolate(entity).floatValue() * (1F - Vars.WEB_RAPPEL_TIMER.interpolate(entity).floatValue());
    }

    public static double getDefaultEyeHeight(EntityLivingBase entity, float scale)
    {
        if (entity instanceof EntityPlayer)
        {
            // A player on a field_72995_K world who is not the client player gets one added to the
            // scale. At scale 1, the client player therefore gets 0 while other players get 1.62.
            if (entity.field_70170_p.field_72995_K && !FiskHeroes.proxy.isClientPlayer(entity))
            {
                scale += 1F;
            }
        }
        return 1.62F * (scale - 1F);
    }

    public static void updatePrevMotion(EntityPlayer player)
    {
        PREV_MOTION.put(player, Vec3.func_72443_a(player.field_70165_t - player.field_70169_q, player.field_70163_u - player.field_70167_r, player.field_70161_v - player.field_70166_s));
    }

    public static Vec3 getCurrMotion(Entity entity)
    {
        return Vec3.func_72443_a(entity.field_70165_t - entity.field_70169_q, entity.field_70163_u - entity.field_70167_r, entity.field_70161_v - entity.field_70166_s);
    }

    /**
     * The runtime check means a player passed as a plain Entity still gets the same interpolated
     * result as the EntityPlayer overload.
     */
    public static Vec3 getMotion(Entity entity)
    {
        Vec3 curr = getCurrMotion(entity);

        if (entity instanceof EntityPlayer)
        {
            Vec3 prev = PREV_MOTION.getOrDefault(entity, curr);

            return Vec3.func_72443_a(SHRenderHelper.interpolate(curr.field_72450_a, prev.field_72450_a), SHRenderHelper.interpolate(curr.field_72448_b, prev.field_72448_b), SHRenderHelper.interpolate(curr.field_72449_c, prev.field_72449_c));
        }
        return curr;
    }

    public static Vec3 getMotion(EntityPlayer player)
    {
        Vec3 curr = getCurrMotion(player);
        Vec3 prev = PREV_MOTION.getOrDefault(player, curr);

        return Vec3.func_72443_a(SHRenderHelper.interpolate(curr.field_72450_a, prev.field_72450_a), SHRenderHelper.interpolate(curr.field_72448_b, prev.field_72448_b), SHRenderHelper.interpolate(curr.field_72449_c, prev.field_72449_c));
    }

    public static float getInvisibility(EntityLivingBase entity, EntityPlayer clientPlayer, HeroIteration iter)
    {
        float timer = Vars.INVISIBILITY_TIMER.interpolate(entity).floatValue();
        float invis = 1F;

        // A viewer who passes canPlayerSeeMartianInvis gets a fixed target of 0.4, whatever
        // renderer the entity uses.
        if (SHHelper.canPlayerSeeMartianInvis(clientPlayer))
        {
            invis = 0.4F;
        }
        else
        {
            HeroRenderer renderer;

            if ((renderer = HeroRenderer.get(iter, entity)) instanceof HeroRendererMartianManhunterJson || renderer instanceof HeroRendererMartianManhunter)
            {
                // The target grows with speed and is capped at 0.1. A motion length of 1 gives
                // 0.05, and a length of 4 would give 0.2, which is clamped to 0.1.
                invis = MathHelper.func_76131_a((float) getMotion(entity).func_72433_c() / 20F, 0F, 0.1F);
            }
            else
            {
                // Other renderers skip blending entirely: any positive timer gives 0, and
                // otherwise the result is 1.
                return timer > 0F ? 0F : 1F;
            }
        }
        return FiskMath.lerp(1F, invis, timer);
    }

    /**
     * The caller receives a factory that turns x, y and z into a position-matching predicate, and
     * returns the predicate to test. The first damagedBlocks value that passes, in the map's
     * iteration order, supplies func_73106_e. The result is -1 when the map is empty or nothing
     * matches.
     */
    public static int getBlockDestroyProgress(Function<TriFunction<Integer, Integer, Integer, Predicate<DestroyBlockProgress>>, Predicate<DestroyBlockProgress>> func)
    {
        Map damagedBlocks = SHReflection.damagedBlocksField.get(MC.field_71438_f);

        if (!damagedBlocks.isEmpty())
        {
            TriFunction<Integer, Integer, Integer, Predicate<DestroyBlockProgress>> matcher = (x, y, z) -> t -> x.intValue() == t.func_73110_b() && y.intValue() == t.func_73109_c() && z.intValue() == t.func_73108_d();
            Iterator iterator = damagedBlocks.values().iterator();

            while (iterator.hasNext())
            {
                DestroyBlockProgress progress = (DestroyBlockProgress)iterator.next();

                // func is applied again for every entry, so the predicate it builds is rebuilt
                // each time.
                if (func.apply(matcher).test(progress))
                {
                    return progress.func_73106_e();
                }
            }
        }
        return -1;
    }
}
