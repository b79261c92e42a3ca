/*
 * Applies FiskTag rules to Forge and FML world, player, block, damage and grenade events as a
 * single enum handler. Most handlers first check FTHelper.isFiskTagActive or
 * FTHelper.isGameInProgress for the event's world and otherwise leave the event alone. While
 * FiskTag is active, block edits and block clicks are cancelled, and player damage becomes
 * FTPlayerData hits instead of vanilla damage. Login, logout, dimension changes and deaths are
 * passed to the current match's gamemode. Two pieces of state are shared between calls: a static
 * queue of schematic workers, run one at a time on overworld ticks, and a list of joined players
 * that a later world tick respawns into the session or the lobby.
 */
package com.selvivo.fisktag.common.event;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.FiskTag;
import com.selvivo.fisktag.common.game.FTMap;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.setup.FTScoreObjective;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.item.ItemFTWeapon;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageFTSession;
import com.selvivo.fisktag.common.network.MessageJoinData;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.world.FiskTagExplosion;
import com.selvivo.fisktag.schematic.ThrottledSchematicExecutor;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.FiskHeroes;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.event.GrenadeExplodeEvent;
import com.selvivo.heroes.util.FiskServerUtils;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.WorldEvent;

public enum CommonEventHandlerFT
{
    /**
     * The respawns list is an instance field, so queued players are only seen by handlers of this
     * one constant.
     */
    INSTANCE;

    /**
     * FIFO: only the head worker runs, at the end of each overworld tick, and it stays queued
     * until run() returns true, so one job can span many ticks while later ones wait.
     */
    public static final Queue<ThrottledSchematicExecutor.Worker> SCHEMATIC_WORKERS = new ArrayDeque<>();

    /**
     * Filled by onEntityJoinWorld and drained in onWorldTick; weak references let a player who is
     * gone before being processed be dropped once the reference clears. The list is shared by all
     * worlds, so any world's tick may process an entry.
     */
    private final List<WeakReference<EntityPlayer>> respawns = new ArrayList<>();

    @SubscribeEvent
    public void onWorldLoad(WorldEvent.Load event)
    {
        // Every ScoreTeam and FTScoreObjective is created for each active world that loads with
        // its field_72995_K flag false.
        if (!event.world.field_72995_K && FTHelper.isFiskTagActive(event.world))
        {
            updateScoreboard(event.world);
        }
    }

    @SubscribeEvent
    public void onWorldUnload(WorldEvent.Unload event)
    {
        // Runs for every world that unloads, with no active or side check.
        FTMapData.get(event.world).onUnload();
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event)
    {
        if (!event.player.field_70170_p.field_72995_K)
        {
            // MessageJoinData is sent to the joining player before the gamemode hook runs, and
            // that hook only runs when an active session has a match.
            FTNetworkManager.wrapper.sendTo(new MessageJoinData(event.player), (EntityPlayerMP) event.player);
            FiskTagSession session = FTMapData.get(event.player.field_70170_p).getActiveSession();
            FiskTagMatch match;

            if (session != null && (match = session.getMatch()) != null)
            {
                match.getGamemode().onPlayerLoggedIn(session, match, event.player);
            }
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event)
    {
        if (!event.player.field_70170_p.field_72995_K)
        {
            FiskTagSession session = FTMapData.get(event.player.field_70170_p).getActiveSession();
            FiskTagMatch match;

            if (session != null && (match = session.getMatch()) != null)
            {
                match.getGamemode().onPlayerLoggedOut(session, match, event.player);
            }
        }

        // Placed outside the side check, so the player's data is scrubbed on either side, after
        // the gamemode has seen the logout.
        FTPlayerData.getData(event.player).scrub();
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event)
    {
        if (!event.player.field_70170_p.field_72995_K)
        {
            // Unlike login and logout this uses getSession, not getActiveSession. Dimension 0
            // counts as the game dimension: leaving it acts as a logout plus a StopGame message,
            // and entering it acts as a login.
            FiskTagSession session = FTMapData.get(event.player.field_70170_p).getSession();
            FiskTagMatch match;

            if (session != null && (match = session.getMatch()) != null)
            {
                if (event.fromDim == 0)
                {
                    match.getGamemode().onPlayerLoggedOut(session, match, event.player);
                    FTNetworkManager.wrapper.sendTo(new MessageFTSession.StopGame(), (EntityPlayerMP) event.player);
                }

                if (event.toDim == 0)
                {
                    match.getGamemode().onPlayerLoggedIn(session, match, event.player);
                }
            }
        }
    }

    /**
     * Teams are created before objectives, one call per enum value.
     */
    public static void updateScoreboard(World world)
    {
        for (ScoreTeam o : ScoreTeam.values())
        {
            o.create(world);
        }

        for (FTScoreObjective o : FTScoreObjective.values())
        {
            o.create(world);
        }
    }

    @SubscribeEvent
    public void onEntityJoinWorld(EntityJoinWorldEvent event)
    {
        if (event.entity instanceof EntityPlayer && FTHelper.isFiskTagActive(event.world))
        {
            EntityPlayer player = (EntityPlayer) event.entity;

            if (!player.field_70170_p.field_72995_K)
            {
                // The respawn is deferred: onWorldTick handles this entry once the player's
                // field_70173_aa counter passes 1.
                respawns.add(new WeakReference<>(player));
            }
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event)
    {
        // Only the START phase does work; END returns at once.
        if (event.phase == TickEvent.Phase.END)
        {
            return;
        }

        EntityPlayer player = event.player;
        ItemStack stack = player.func_70694_bm();

        // A held FiskTag weapon is updated on the client every tick, even when FiskTag is not
        // active in the world.
        if (player.field_70170_p.field_72995_K && stack != null && stack.func_77973_b() instanceof ItemFTWeapon)
        {
            FiskTagWeapon.get(stack).ifPresent(weapon -> weapon.onUpdate(player, stack, true));
        }

        if (!FTHelper.isFiskTagActive(player.field_70170_p))
        {
            return;
        }

        // AIM_SPRINT_COOLDOWN is a signed byte counter. Positive values count down to 0. Negative
        // values count up, and the tick that sees -1 sets 1 instead of 0 and may fire a delayed
        // use. Example: -3 becomes -2, then -1; the next tick sets 1 and fires, and the tick after
        // that reaches 0.
        if (FTHelper.hasNewWeaponControls(player, stack))
        {
            byte cooldown = Vars.AIM_SPRINT_COOLDOWN.get(player);

            if (cooldown > 0)
            {
                Vars.AIM_SPRINT_COOLDOWN.set(player, (byte) (cooldown - 1));
            }
            else if (cooldown < 0)
            {
                if (cooldown + 1 == 0)
                {
                    Vars.AIM_SPRINT_COOLDOWN.set(player, (byte) 1);
                    
                    // The delayed use fires only on the client for the local player when
                    // func_71039_bw is false. It posts a RIGHT_CLICK_AIR interact event with
                    // position 0,0,0 and face -1. If that event is not cancelled and an item is
                    // held, the item-use call runs, and the follow-up renderer call is made only
                    // when the item-use call returns true.
                    if (!player.func_71039_bw() && player.field_70170_p.field_72995_K && FiskHeroes.proxy.isClientPlayer(player))
                    {
                        boolean result = !ForgeEventFactory
                                .onPlayerInteract(player, PlayerInteractEvent.Action.RIGHT_CLICK_AIR, 0, 0, 0, -1, player.field_70170_p)
                                .isCanceled();
                        
                        if (result && stack != null)
                        {
                            if (Minecraft.func_71410_x().field_71442_b.func_78769_a(player, player.field_70170_p, stack))
                            {
                                Minecraft.func_71410_x().field_71460_t.field_78516_c.func_78445_c();
                            }
                        }
                    }
                }
                else
                {
                    Vars.AIM_SPRINT_COOLDOWN.set(player, (byte) (cooldown + 1));
                }
            }

            if (FTHelper.shouldDisableSprinting(player))
            {
                player.func_70031_b(false);
            }

            if (Vars.SCOPING.get(player))
            {
                float scale = FiskTag.WEAPON_SCOPE_SLOWDOWN;

                player.field_70159_w *= scale;
                player.field_70179_y *= scale;
            }
        }

        // From here on the code runs for every player in an active FiskTag world, whatever they
        // hold.
        if (player.func_71024_bL().func_75121_c())
        {
            player.func_71024_bL().func_75122_a(20, 5.0F);
        }

        FTPlayerData.getData(player).onUpdate();

        FTMap map;

        // Only while a game runs on a map whose isWaterDeadly is true; the check repeats every
        // tick the condition holds.
        if (FTHelper.isGameInProgress(player.field_70170_p) && (map = FTHelper.getMap(player.field_70170_p)) != null)
        {
            if (map.isWaterDeadly() && player.func_70090_H())
            {
                player.func_70606_j(0);
            }
        }
    }

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event)
    {
        // The opposite phase to onPlayerTick: only END does work here.
        if (event.phase == TickEvent.Phase.START)
        {
            return;
        }

        World world = event.world;
        FTMapData data = FTMapData.get(world);

        // Just use overworld worker
        if (world.field_73011_w.field_76574_g == 0)
        {
            // Peeking and polling only on success keeps an unfinished worker at the head, so it
            // resumes next tick; an empty queue gives null and nothing runs.
            ThrottledSchematicExecutor.Worker worker = SCHEMATIC_WORKERS.peek();

            if (worker != null && worker.run())
            {
                SCHEMATIC_WORKERS.poll();
            }
        }

        // While the map data is inactive, queued players just wait in respawns.
        if (data.isActive())
        {
            FiskTagSession session = data.getActiveSession();

            for (Iterator<WeakReference<EntityPlayer>> iter = respawns.iterator(); iter.hasNext();)
            {
                EntityPlayer p = iter.next().get();

                if (p == null)
                {
                    iter.remove();
                }
                else if (p.field_70173_aa > 1)
                {
                    // Only the side whose field_72995_K flag is false acts. With an active session
                    // the player is respawned with MatchState.UNKNOWN; without one they go to the
                    // lobby.
                    if (!world.field_72995_K)
                    {
                        if (session != null)
                        {
                            session.respawn(p, FiskTagMatch.MatchState.UNKNOWN);
                        }
                        else
                        {
                            FTHelper.setPlayerInLobby(p);
                        }
                    }

                    // Removed on both sides once the counter passes 1, so each entry is handled
                    // once; younger players stay queued for a later tick.
                    iter.remove();
                }
            }

            // Reset every tick while active, so this flag cannot stay set during FiskTag.
            if (world.func_72912_H().func_76059_o())
            {
                world.func_72912_H().func_76084_b(false);
            }

            // The map data update runs last, after queued respawns have been handled.
            FTMapData.get(world).update();
        }
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event)
    {
        // Block breaking here, and block placing and block clicks below, are cancelled for every
        // player in an active world, with no exception for any player state.
        if (FTHelper.isFiskTagActive(event.world))
        {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onBlockPlace(BlockEvent.PlaceEvent event)
    {
        if (FTHelper.isFiskTagActive(event.world))
        {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onPlayerInteract(PlayerInteractEvent event)
    {
        // Only block clicks are cancelled; RIGHT_CLICK_AIR, such as the delayed weapon use in
        // onPlayerTick, passes through.
        if (event.action == PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK || event.action == PlayerInteractEvent.Action.LEFT_CLICK_BLOCK)
        {
            if (FTHelper.isFiskTagActive(event.world))
            {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onItemTossed(ItemTossEvent event)
    {
        // Ensure armor isn't dropped
        if (FTHelper.isGameInProgress(event.entity.field_70170_p))
        {
            ItemStack stack = event.entityItem.func_92059_d();

            // Armor is put back into its armor slot, at index 4 minus the armor type, when that
            // slot is empty. Other items go back into the inventory, and the toss is cancelled, so
            // nothing reaches the ground during a game.
            if (stack.func_77973_b() instanceof ItemArmor && event.player.func_71124_b(4 - ((ItemArmor) stack.func_77973_b()).field_77881_a) == null)
            {
                event.player.func_70062_b(4 - ((ItemArmor) stack.func_77973_b()).field_77881_a, stack);
            }
            else if (event.player instanceof EntityPlayer)
            {
                event.player.field_71071_by.func_70441_a(stack);
            }
            else
            {
                event.player.func_70062_b(0, stack);
            }

            event.setCanceled(true);
        }
    }

    /**
     * HIGHEST priority, so this runs before lower-priority handlers of the same event. Only
     * players in an active world are affected: if they are not invulnerable, the source passes the
     * func_76357_e check and there is no damage cooldown, the hurt becomes an FTPlayerData hit and
     * the event is cancelled. A melee hit of 3.7 becomes 3 by truncation; any other source counts
     * as 1 GENERIC whatever the amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingHurt(LivingHurtEvent event)
    {
        if (!FTHelper.isFiskTagActive(event.entity.field_70170_p))
        {
            return;
        }

        if (event.entity instanceof EntityPlayer)
        {
            EntityPlayer player = (EntityPlayer) event.entity;

            if (!player.func_85032_ar())
            {
                if (!event.source.func_76357_e() && !FTHelper.hasDamageCooldown(player))
                {
                    Entity attacker = event.source.func_76346_g();
                    FTPlayerData.FTDamageType damageType = FTPlayerData.FTDamageType.GENERIC;
                    int amount = 1;

                    if (FiskServerUtils.isMeleeDamage(event.source))
                    {
                        damageType = FTPlayerData.FTDamageType.MELEE;
                        amount = (int) event.ammount;
                    }

                    // When this capability flag is set, no hit is recorded, but the event below is
                    // still cancelled, so the player takes no damage at all.
                    if (!player.field_71075_bZ.field_75102_a)
                    {
                        FTPlayerData.getData(player).damage(attacker, damageType, null, amount);
                    }

                    event.setCanceled(true);
                }
            }
        }
    }

    @SubscribeEvent
    public void onLivingAttack(LivingAttackEvent event)
    {
        // Zero, negative or NaN amounts, since !(x > 0) also catches NaN, and sources passing
        // func_76357_e are left alone before the active check.
        if (!(event.ammount > 0.0F) || event.source.func_76357_e())
        {
            return;
        }

        if (!FTHelper.isFiskTagActive(event.entity.field_70170_p))
        {
            return;
        }

        // Called on any entity attacked in an active world, before deciding whether to cancel, so
        // it happens even when the attack is then cancelled.
        event.entity.func_70066_B();

        if (event.entity instanceof EntityPlayer)
        {
            if (!FTPlayerData.PlayerState.get((EntityPlayer) event.entity).isPlaying())
            {
                event.setCanceled(true);
                return;
            }
        }

        // Outside a running game, every attack that gets this far is cancelled.
        if (FTHelper.isGameInProgress(event.entity.field_70170_p))
        {
            if (event.source.func_76346_g() instanceof EntityPlayer)
            {
                EntityPlayer player = (EntityPlayer) event.source.func_76346_g();

                // Only attacks by players are filtered. A player target on damage cooldown is
                // protected. Otherwise, melee while BLADE_TIMER is below 1 goes through only if
                // the held item resolves to a FiskTagWeapon with a melee. Non-player sources pass
                // during a game.
                if (FTHelper.hasDamageCooldown(event.entity) && event.entity instanceof EntityPlayer)
                {
                    event.setCanceled(true);
                }
                else if (FiskServerUtils.isMeleeDamage(event.source) && Vars.BLADE_TIMER.get(player) < 1)
                {
                    if (!FiskTagWeapon.get(player.func_70694_bm()).map(FiskTagWeapon::getMelee).isPresent())
                    {
                        event.setCanceled(true);
                    }
                }
            }
        }
        else
        {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event)
    {
        if (event.entity instanceof EntityPlayer)
        {
            FiskTagSession session = FTMapData.get(event.entity.field_70170_p).getActiveSession();
            FiskTagMatch match;

            // Without an active session and match, the death is left to vanilla handling.
            if (session == null || (match = session.getMatch()) == null)
            {
                return;
            }

            // The gamemode always gets GENERIC and null here, whatever the source; func_71053_j is
            // then called on the player.
            match.getGamemode().onPlayerDeath(session, match, (EntityPlayer) event.entity, FiskServerUtils.getAttacker(event.source), FTPlayerData.FTDamageType.GENERIC, null);
            ((EntityPlayer) event.entity).func_71053_j();
        }
    }

    @SubscribeEvent
    public void onGrenadeExplode(GrenadeExplodeEvent event)
    {
        // During a game every grenade explosion is replaced by a FiskTagExplosion and the original
        // is cancelled. With a weapon: EXPLOSIVE_WEAPON and weapon.damage. Else with a profile:
        // GRENADE and the truncated profile damage, so 2.9 becomes 2. With neither: GRENADE and 0.
        if (FTHelper.isGameInProgress(event.world))
        {
            FTPlayerData.FTDamageType damageType = FTPlayerData.FTDamageType.GRENADE;
            int damage = 0;

            if (event.info.weapon != null)
            {
                damageType = FTPlayerData.FTDamageType.EXPLOSIVE_WEAPON;
                damage = event.info.weapon.damage;
            }
            else if (event.profile != null)
            {
                damage = (int) event.profile.damage();
            }

            FiskTagExplosion.execute(event.world, event.exploder, damageType, event.info.weapon, event.x, event.y, event.z, event.radius, event.profile, event.affectsUser, damage);
            event.setCanceled(true);
        }
    }
}
