/*
 * Static helpers that tie the game's world data to player handling. Map lookups read either the
 * running match held by FiskTagSession or the named maps in FTMapData, and importMap fills that
 * named store from a file under the save directory. Session queries and stop calls do nothing
 * harmful when no session exists. Player helpers place, reset and damage players, with damage
 * checking spawn protection before sending players and other entities down separate paths.
 */
package com.selvivo.fisktag.util;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.configuration.FTConfigManager;
import com.selvivo.fisktag.common.game.FTMap;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.item.ItemFTWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.heroes.FiskHeroesCore;
import com.selvivo.heroes.common.damage.DamageProfiles;
import com.selvivo.heroes.common.damage.type.IExtendedDamage;
import com.selvivo.heroes.common.data.SHPlayerData;
import com.selvivo.heroes.common.data.var.Vars;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.S02PacketChat;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.DamageSource;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.WorldSettings;

public class FTHelper
{
    public static FTMap getMap(World world)
    {
        // Yields null when the world has no session or the session has no match running.
        return FiskTagSession.get(world).map(FiskTagSession::getMatch).map(FiskTagMatch::getMap).orElse(null);
    }

    public static FTMap getMap(World world, String mapName)
    {
        return FTMapData.get(world).maps.get(mapName);
    }

    public static boolean importMap(World world, String mapName, String path)
    {
        // The path is resolved against the save directory, so callers pass a relative path such as
        // one built from getMapZipNames.
        File file = new File(FiskHeroesCore.getSaveDir(), path);

        if (file.exists())
        {
            FTMapData data = FTMapData.get(world);
            FTMap map;

            try
            {
                map = FTConfigManager.readMap(new FileInputStream(file), mapName);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return false;
            }

            // The map is stored only after a successful read, so a failed read returns false and
            // leaves any existing entry under mapName untouched; a successful one replaces it.
            data.maps.put(mapName, map);
            data.func_76185_a();

            return true;
        }

        return false;
    }

    public static List<String> getMapZipNames(World world)
    {
        File dir = new File(FiskHeroesCore.getSaveDir(), "fisktag");
        List<String> list = new ArrayList<>();

        // The directory is created on first use, so a fresh save returns an empty list rather than
        // failing.
        if (!dir.exists())
        {
            dir.mkdirs();
        }

        String suffix = ".zip";
        // The filter is case-sensitive: "arena.zip" is listed as "arena", while "arena.ZIP" is
        // skipped.
        File[] files = dir.listFiles((f, s) -> s.endsWith(suffix));

        // listFiles can return null if the path is not a readable directory; the result is then an
        // empty list.
        if (files != null)
        {
            for (File file : files)
            {
                String s = file.getName();
                list.add(s.substring(0, s.length() - suffix.length()));
            }
        }

        return list;
    }

    public static boolean isFiskTagActive(World world)
    {
        return FTMapData.get(world).isActive();
    }

    public static boolean isGameInProgress(World world)
    {
        return FiskTagSession.get(world).map(FiskTagSession::getMatch).isPresent();
    }

    public static boolean isPlaying(EntityPlayer player)
    {
        // Both checks are needed: a player's state alone does not prove a match is running.
        return isGameInProgress(player.field_70170_p) && FTPlayerData.PlayerState.get(player).isPlaying();
    }

    public static boolean isTournamentInProgress(World world)
    {
        return FiskTagSession.get(world).map(FiskTagSession::getTournament).isPresent();
    }

    public static void stopGame(World world)
    {
        FiskTagSession.get(world).ifPresent(t -> t.stopGame(world));
    }

    public static void stopTournament(World world)
    {
        FiskTagSession.get(world).ifPresent(t -> t.stopTournament(world));
    }

    public static void setPlayerPos(EntityPlayer player, ChunkCoordinates coords)
    {
        if (player instanceof EntityPlayerMP)
        {
            EntityPlayerMP playermp = (EntityPlayerMP)player;
            // Adding 0.5 to x and z puts the player at the centre of the block column; y is used
            // as given and the current field_70177_z and field_70125_A are kept. Players that are
            // not EntityPlayerMP are left where they are.
            playermp.field_71135_a.func_147364_a(coords.field_71574_a + 0.5D, coords.field_71572_b, coords.field_71573_c + 0.5D, player.field_70177_z, player.field_70125_A);
        }
    }

    public static void setPlayerInLobby(EntityPlayer player)
    {
        setPlayerPos(player, player.field_70170_p.func_72861_E());
    }

    public static void setPlayerOnMap(EntityPlayer player, FTMap map)
    {
        // The stored mapCoords are copied first so adding the roof height does not shift the saved
        // coordinates for later calls.
        ChunkCoordinates coords = new ChunkCoordinates(FTMapData.get(player.field_70170_p).mapCoords);
        coords.field_71572_b += map.getRoofHeight();
        setPlayerPos(player, coords);
    }

    public static void prepareRespawn(EntityPlayer player)
    {
        for (int i = 1; i <= 4; i++)
        {
            // Slots 1 through 4 are cleared before updateWornSuit runs, so the suit data is
            // recomputed from the emptied slots.
            player.func_70062_b(i, null);
        }

        SHPlayerData.getData(player).updateWornSuit();

        player.field_71071_by.func_146027_a(null, -1);
        player.field_71069_bz.func_75142_b();

        if (player instanceof EntityPlayerMP)
        {
            EntityPlayerMP playermp = (EntityPlayerMP)player;

            // func_71113_k is called only when field_75098_d is false on the player's
            // field_71075_bZ.
            if (!player.field_71075_bZ.field_75098_d)
            {
                playermp.func_71113_k();
            }

            // The game type is set only when it differs, so a player already in ADVENTURE is not
            // switched again.
            if (playermp.field_71134_c.func_73081_b() != WorldSettings.GameType.ADVENTURE)
            {
                playermp.func_71033_a(WorldSettings.GameType.ADVENTURE);
            }
        }
    }

    public static <T extends DamageSource & IExtendedDamage<T>> void damageEntity(Entity target, Entity attacker, FTPlayerData.FTDamageType damageType, FiskTagWeapon weapon, int damage, Function<Entity, T> source)
    {
        // Spawn protection only blocks damage while FiskTag is active in the target's world;
        // otherwise it is ignored.
        if (isFiskTagActive(target.field_70170_p) && hasDamageCooldown(target))
        {
            return;
        }

        if (target instanceof EntityPlayer)
        {
            FTPlayerData.getData((EntityPlayer)target).damageWithAnimation(attacker, damageType, weapon, damage);
        }
        else
        {
            // Non-players take scaled damage through the LASER_BOLT_FT profile: damage 3 becomes
            // about 20.0 before func_76123_f turns it into an int.
            DamageProfiles.LASER_BOLT_FT.apply(target, attacker, source.apply(attacker), MathHelper.func_76123_f(6.6666665F * damage), false);
        }
    }

    public static boolean hasDamageCooldown(Entity entity)
    {
        // Only players can be protected; any other entity never has a cooldown.
        return entity instanceof EntityPlayer && FTPlayerData.getData((EntityPlayer)entity).spawnProtection > 0;
    }

    public static boolean hasNewWeaponControls(EntityLivingBase entity, ItemStack stack)
    {
        FiskTagWeapon weapon;
        // The assignment inside the condition relies on short-circuiting, so getMelee is reached
        // only for a non-null weapon from a non-null stack while FiskTag is active.
        return stack != null && isFiskTagActive(entity.field_70170_p) && (weapon = ItemFTWeapon.get(stack)) != null && weapon.getMelee() == null;
    }

    public static boolean hasNewWeaponControls(EntityLivingBase entity)
    {
        return hasNewWeaponControls(entity, entity.func_70694_bm());
    }

    /**
     * Reloading, scoping and using stop a sprint, and so does the sprint-aim cooldown: a sprinting
     * player is not aiming, so a shot from a sprint ends it and waits out the delay.
     */
    public static boolean shouldDisableSprinting(EntityLivingBase entity)
    {
        // Any single condition is enough, and the cooldown test uses != 0, so a negative cooldown
        // value also disables sprinting.
        return Vars.RELOAD_TIMER.get(entity) > 0.0F || Vars.SCOPING.get(entity) || Vars.AIM_SPRINT_COOLDOWN.get(entity) != 0 || entity instanceof EntityPlayer && ((EntityPlayer)entity).func_71039_bw();
    }

    public static void broadcastChatMessage(World world, IChatComponent message)
    {
        MinecraftServer.func_71276_C().func_145747_a(message);
        // The message goes to the server object first, then as an S02PacketChat to the players
        // selected by the world's field_76574_g.
        MinecraftServer.func_71276_C().func_71203_ab().func_148537_a(new S02PacketChat(message, true), world.field_73011_w.field_76574_g);
    }
}
