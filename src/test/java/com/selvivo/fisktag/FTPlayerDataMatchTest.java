package com.selvivo.fisktag;

import static com.selvivo.fisktag.FTTestStart.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selvivo.fisktag.FTPlayerData.FTDamageType;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.client.gui.GuiSelectWeapon;
import com.selvivo.fisktag.common.configuration.FTClassData;
import com.selvivo.fisktag.common.game.ShieldBarrier;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.interaction.InteractionPlaceShield;
import com.selvivo.fisktag.common.item.ItemFTWeapon;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageDeathMessage;
import com.selvivo.fisktag.common.network.MessageLoadoutOverride;
import com.selvivo.fisktag.common.network.MessageSelectClass;
import com.selvivo.fisktag.common.network.MessageSelectWeapon;
import com.selvivo.fisktag.common.network.MessageShieldBarrier;
import com.selvivo.fisktag.common.network.MessageShieldCreate;
import com.selvivo.fisktag.common.network.MessageSyncHealth;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.common.event.CommonEventHandler;
import com.selvivo.heroes.common.hero.HeroTracker;
import com.selvivo.heroes.common.projectile.ProjectileRenderType;
import com.selvivo.heroes.common.projectile.ProjectileSimulator;
import com.selvivo.heroes.common.projectile.SimulatedProjectile;
import com.selvivo.heroes.common.damage.ModDamageSources;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.item.weapon.IReloadableWeapon;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Damage in a running match started by "fisktag start": Alex (red) against Sam (blue, a tank)
 * and Kim (red) and Bo (blue).
 */
public class FTPlayerDataMatchTest
{
    /**
     * A class rule, so the mods' start runs once before all the tests here, and its handlers leave
     * after them.
     */
    @ClassRule
    public static final FTTestStart START = new FTTestStart();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MinecraftServer server;
    private WorldServer world;
    private EntityPlayerMP alex, sam, kim, bo;
    private FiskTagWeapon pistols;
    /**
     * Both handlers are registered in startMatch and removed in tearDown, so none outlives a test.
     */
    private final Object simulator = new ProjectileSimulator.EventHandler();
    private final Object players = new CommonEventHandler();

    @Before
    public void startMatch() throws Exception
    {
        FMLCommonHandler.instance().bus().register(simulator);
        FMLCommonHandler.instance().bus().register(players);
        world = FTTestStart.matchWorld(tmp);
        // Read after matchWorld, which creates a new server.
        server = MinecraftServer.func_71276_C();

        alex = login("Alex", ScoreTeam.RED);
        sam = login("Sam", ScoreTeam.BLUE);
        kim = login("Kim", ScoreTeam.RED);
        bo = login("Bo", ScoreTeam.BLUE);
        // Sam's tank class is set before the start command, since the tests expect his suit's
        // health 4 and armour 2 from the first tick.
        FTPlayerData.getData(sam).classData.set(5, 0);
        server.func_71187_D().func_71556_a(server, "fisktag start fisktag:default example 600 deathmatch");
        // Two ticks let the start take effect before anything looks at health or weapons.
        tick(2);
        pistols = FiskTagWeaponRegistry.get("fisktag:pistols");
    }

    @After
    public void tearDown()
    {
        FMLCommonHandler.instance().bus().unregister(simulator);
        FMLCommonHandler.instance().bus().unregister(players);
    }

    private EntityPlayerMP login(String name, ScoreTeam team)
    {
        // Everyone starts at 0 64 0; tests that need positions move the players.
        EntityPlayerMP player = FTTestStart.player(world, name, 0, 64, 0);
        server.func_71203_ab().field_72404_b.add(player);
        team.join(player);
        return player;
    }

    private static FTPlayerData data(EntityPlayerMP player)
    {
        return FTPlayerData.getData(player);
    }

    private void shoot(EntityPlayerMP attacker, EntityPlayerMP target, int damage)
    {
        FTHelper.damageEntity(target, attacker, FTDamageType.WEAPON, pistols, damage, ModDamageSources.ENERGY);
    }

    /** The tank's suit gives health 4 and armour 2; armour takes the hits first. */
    @Test
    public void healthAndArmourComeFromTheSuitAndArmourAbsorbsFirst()
    {
        // Spawn protection is cleared first, or the shot would leave Sam's health untouched.
        data(sam).spawnProtection = 0;
        assertEquals("4 4 2 2", data(sam).getMaxHealth() + " " + data(sam).getHealth() + " " + data(sam).getMaxArmor() + " " + data(sam).getArmor());
        assertEquals("2 0", data(alex).getMaxHealth() + " " + data(alex).getMaxArmor());

        // 3 damage: armour absorbs 2, and the last point takes health from 4 to 3.
        shoot(alex, sam, 3);
        assertEquals("3 0", data(sam).getHealth() + " " + data(sam).getArmor());
        // Cleared after the hit, so only what the next tick sends is looked at.
        SimpleNetworkWrapper.PENDING.clear();
        tick(1);
        assertTrue(SimpleNetworkWrapper.PENDING.stream().anyMatch(d -> d.player == sam && d.decode() instanceof MessageSyncHealth));
    }

    /**
     * A weapon kill scores the killer, tells the dimension and heals the killer in full; hits on
     * the dead do nothing more.
     */
    @Test
    public void aKillScoresIsAnnouncedAndHealsTheKiller()
    {
        data(sam).spawnProtection = 0;
        data(alex).spawnProtection = 0;
        // Alex is hurt first so the kill's full heal is visible, 1 back to 2.
        shoot(sam, alex, 1);
        assertEquals(1, data(alex).getHealth());
        SimpleNetworkWrapper.PENDING.clear();

        // 6 is exactly Sam's 4 health plus 2 armour.
        shoot(alex, sam, 6);
        assertEquals(0, data(sam).getHealth());
        assertEquals(2, data(alex).getHealth());
        assertEquals(100, FiskTagSession.get(world).get().getMatch().getScore().get(alex));
        // One death message for each of the four players.
        assertEquals(4, SimpleNetworkWrapper.PENDING.stream().filter(d -> d.decode() instanceof MessageDeathMessage).count());

        shoot(alex, sam, 1);
        assertEquals(100, FiskTagSession.get(world).get().getMatch().getScore().get(alex));
    }

    /** Spawn protection and teammates keep a player's health; the protection wears off. */
    @Test
    public void spawnProtectionAndTeammatesLeaveHealth()
    {
        // Just spawned, Alex is protected and loses nothing.
        shoot(sam, alex, 1);
        assertEquals(2, data(alex).getHealth());
        // Runs the protection's remaining ticks down.
        tick(data(alex).spawnProtection);
        // Kim is Alex's teammate, so no loss either.
        shoot(kim, alex, 1);
        assertEquals(2, data(alex).getHealth());
        shoot(sam, alex, 1);
        assertEquals(1, data(alex).getHealth());
    }

    /** One of a stack dropped in a game goes back onto it, and the weapon in slot 0 stays. */
    @Test
    public void anItemTossedInAGameGoesBackIntoTheInventory()
    {
        ItemStack weapon = alex.field_71071_by.func_70301_a(0);
        alex.field_71071_by.func_70299_a(3, new ItemStack(new Item(), 5));
        alex.field_71071_by.field_70461_c = 3;
        // The drop returns null and slot 3 still holds 5, so the tossed item went back.
        assertNull(alex.func_71040_bB(false));
        assertNotNull(weapon);
        assertSame(weapon, alex.field_71071_by.func_70301_a(0));
        assertEquals(5, alex.field_71071_by.func_70301_a(3).field_77994_a);
    }

    /**
     * Alex holds a weapon and faces +z towards Sam, everyone else standing away; he aims, as his
     * client tells the server, until his aiming timer is up.
     */
    private ItemStack aim(String weapon)
    {
        for (EntityPlayerMP player : new EntityPlayerMP[] {alex, sam, kim, bo})
        {
            data(player).spawnProtection = 0;
            player.func_70107_b(90, 65, 90);
        }
        // Alex stands 4 blocks from Sam along z, with yaw and pitch 0 facing +z; the others wait
        // at 90 65 90.
        alex.func_70107_b(100.5, 65, 96.5);
        alex.field_70177_z = alex.field_70125_A = 0;
        sam.func_70107_b(100.5, 65, 100.5);
        ItemStack stack = FiskTagWeaponRegistry.get(weapon).create();
        alex.func_70062_b(0, stack);
        // Set as the client's message would set it; the 3 ticks let the aiming timer run up.
        Vars.AIMING.set(alex, true);
        tick(3);
        return stack;
    }

    /** The launcher's blast hurts the enemy it hits but not the shooter's teammate beside him. */
    @Test
    public void anExplosionHurtsEnemiesInItsRadiusButNotTeammates()
    {
        ItemStack stack = aim("fisktag:launcher");
        // Kim stands 1 block beside Sam and is on Alex's team.
        kim.func_70107_b(101.5, 65, 100.5);
        stack.func_77973_b().func_77659_a(stack, world, alex);
        tick(4);
        // Sam loses his 2 armour and keeps his health of 4.
        assertEquals("4 0", data(sam).getHealth() + " " + data(sam).getArmor());
        assertEquals(2, data(kim).getHealth());
    }

    /**
     * Once the scope timer has risen after the client scopes, a sniper shot at full charge gains
     * the scope's bonus, and one above the eyes the headshot bonus and score: 2 + 1 + 1 damage.
     * Scoping slows the player to 0.6 of his motion.
     */
    @Test
    public void scopingZoomsSlowsAndAddsDamage()
    {
        ItemStack stack = aim("fisktag:sniper");
        // The delta of 0 requires exactly 0.25.
        assertEquals(0.25F, ((ItemFTWeapon) stack.func_77973_b()).getScopeZoom(stack), 0);
        Vars.SCOPING.set(alex, true);
        tick(1);
        // A pitch of -4 looks slightly up, so the shot lands above Sam's eyes for the headshot.
        alex.field_70125_A = -4;
        stack.func_77973_b().func_77659_a(stack, world, alex);
        // 30 ticks reach full charge before func_71034_by.
        tick(30);
        alex.func_71034_by();
        tick(2);
        // 2 + 1 + 1 = 4 damage: 2 to armour, then health from 4 to 2.
        assertEquals("2 0", data(sam).getHealth() + " " + data(sam).getArmor());
        assertEquals(50, FiskTagSession.get(world).get().getMatch().getScore().get(alex));

        alex.field_70159_w = 1;
        tick(1);
        // One tick of scoping leaves 0.6 of a motion of 1.
        assertEquals(0.6, alex.field_70159_w, 1e-6);
    }

    /**
     * A use without aiming starts the sprint-shoot delay (8 ticks); aimed uses fire only once it
     * has run down.
     */
    @Test
    public void aShotFromTheHipWaitsTheSprintShootDelay()
    {
        ItemStack stack = aim("fisktag:pistols");
        // The unaimed use starts the 8-tick delay, so the aimed use right after it fires nothing
        // and ammo stays 16.
        Vars.AIMING.set(alex, false);
        stack.func_77973_b().func_77659_a(stack, world, alex);
        Vars.AIMING.set(alex, true);
        stack.func_77973_b().func_77659_a(stack, world, alex);
        assertEquals(16, IReloadableWeapon.getAmmo(stack));
        // Once the 8 ticks are over, an aimed use fires one shot, 16 to 15.
        tick(8);
        stack.func_77973_b().func_77659_a(stack, world, alex);
        assertEquals(15, IReloadableWeapon.getAmmo(stack));
    }

    /**
     * The tank places a shield on the floor ahead of him: it goes to every client, starts his
     * cooldown, stops a beam and loses its health, and at zero health it is destroyed and removed.
     */
    @Test
    public void aPlacedShieldStopsBeamsUntilItsHealthRunsOut()
    {
        ItemStack stack = aim("fisktag:pistols");
        sam.func_70107_b(100.5, 65, 100.5);
        // Yaw 180 faces Sam towards Alex (-z); the shield lands at z 97.5, 3 blocks ahead of him.
        sam.field_70177_z = 180;
        sam.func_70062_b(0, null);
        InteractionPlaceShield interaction = new InteractionPlaceShield();
        FiskTagMatch match = FiskTagSession.get(world).get().getMatch();
        SimpleNetworkWrapper.PENDING.clear();
        // The requirements hold before placing and fail after, once the cooldown has started.
        assertTrue(interaction.serverRequirements(sam, HeroTracker.get(sam), null));
        interaction.receive(sam, null, null, Side.SERVER);
        ShieldBarrier shield = match.shields.get(0);
        assertEquals(97.5, shield.pos.field_72449_c, 1e-6);
        // One create message for each of the four players.
        assertEquals(4, SimpleNetworkWrapper.PENDING.stream().filter(d -> d.decode() instanceof MessageShieldCreate).count());
        assertFalse(interaction.serverRequirements(sam, HeroTracker.get(sam), null));

        tick(10);
        stack.func_77973_b().func_77659_a(stack, world, alex);
        tick(3);
        // The shield takes the pistol beam, and Sam keeps health 4 and armour 2.
        assertEquals("14 4 2", shield.getHealth() + " " + data(sam).getHealth() + " " + data(sam).getArmor());

        // A piercing railgun shot from 18 blocks away is stopped by the shield too and hurts it,
        // sparing Sam behind it (its tick's step of 16 blocks ends between the two).
        alex.func_70107_b(100.5, 65, 82.5);
        alex.field_70177_z = alex.field_70125_A = 0;
        FiskTagWeapon railgun = FiskTagWeaponRegistry.get("fisktag:railgun");
        railgun.shoot(alex, railgun.create(), 1);
        tick(3);
        // The railgun hit takes the shield from 14 to 11.
        assertEquals("11 4 2", shield.getHealth() + " " + data(sam).getHealth() + " " + data(sam).getArmor());

        // 11 brings the shield exactly to zero.
        shield.damage(alex, FTDamageType.WEAPON, pistols, 11);
        SimpleNetworkWrapper.PENDING.clear();
        tick(1);
        assertTrue(SimpleNetworkWrapper.PENDING.stream().anyMatch(d -> d.decode() instanceof MessageShieldBarrier.Destroy));
        tick(6);
        assertTrue(match.shields.isEmpty());
    }

    /**
     * The loadout screen's choices reach the server; a weapon the new class forbids is replaced
     * by its first allowed one and the client told. Luck of the Draw forces a drawn class and
     * weapon on the client's screen.
     */
    @Test
    public void loadoutChoicesReachTheServerAndForcedOnesTheClient()
    {
        SimpleNetworkWrapper.PENDING.clear();
        // With clientPlayer set, messages sent to the server arrive as Alex's.
        SimpleNetworkWrapper.clientPlayer = alex;
        FTClassData tank = new FTClassData();
        tank.set(5, 0);
        FTNetworkManager.wrapper.sendToServer(new MessageSelectClass(tank));
        FTNetworkManager.wrapper.sendToServer(new MessageSelectWeapon("fisktag:pistols"));
        SimpleNetworkWrapper.deliverAll();
        // Right after delivery the weapon is still the pistols; the class check happens on the
        // next tick.
        assertEquals("5 fisktag:pistols", data(alex).classData.index() + " " + data(alex).weapon.get().getName());

        tick(1);
        assertEquals("fisktag:automatic", data(alex).weapon.get().getName());
        assertTrue(SimpleNetworkWrapper.PENDING.stream().anyMatch(d -> d.player == alex && d.decode() instanceof MessageSelectWeapon));

        // Seed 1 makes the draw repeatable: Random(1) first draws nextInt(7), then the class from
        // nextInt(6), and the checks below must draw in that same order.
        data(alex).randomSeed = 1;
        ItemStack drawn = Gamemode.LUCKOFTHEDRAW.getEquipment(null, alex, ScoreTeam.RED, data(alex)).getValue();
        deliver(MessageLoadoutOverride.class);
        assertEquals(ItemFTWeapon.get(drawn).getName(), GuiSelectWeapon.INSTANCE.weaponOverride.get().getName());
        Random r = new Random(1);
        r.nextInt(7);
        assertEquals(r.nextInt(6), GuiSelectWeapon.INSTANCE.classOverride);
    }

    /** Hands the pending messages of that type to their handlers on the client. */
    private void deliver(Class<?> type)
    {
        // Only messages of that type are removed and handled; the rest stay pending in their
        // order.
        SimpleNetworkWrapper.PENDING.removeIf(d ->
        {
            if (type.isInstance(d.decode()))
            {
                d.deliver();
                return true;
            }
            return false;
        });
    }

    /**
     * The tesla's arc leaps from the enemy hit to the nearest other enemy, Bo, and hurts him. The
     * pack makes the arc piercing: a follow-up starts on the surface of the entity just hit, and a
     * ray that is not piercing looks no further than that (repeat) hit in its tick.
     */
    @Test
    public void anArcLeapsToTheNextEnemy()
    {
        ItemStack stack = aim("fisktag:tesla");
        // Bo stands 2 blocks from Sam along x, within the arc's range of 4.
        bo.func_70107_b(102.5, 65, 100.5);
        stack.func_77973_b().func_77659_a(stack, world, alex);
        tick(6);
        // Sam loses one armour to the shot, and Bo loses one health to the arc (2 to 1).
        assertEquals("1 1", data(sam).getArmor() + " " + data(bo).getHealth());
    }

    /**
     * Each enemy in an arc's chain is hit once: with Sam, Bo and Eve in a line, the shot on Sam
     * leaps to Bo and on to Eve. Each follow-up starts on the surface of the one just hit and,
     * piercing, meets him again, which neither hurts him nor arcs.
     */
    @Test
    public void anArcHitsEachEnemyOfItsChainOnce()
    {
        EntityPlayerMP eve = login("Eve", ScoreTeam.BLUE);
        ItemStack stack = aim("fisktag:tesla");
        data(eve).spawnProtection = 0;
        // Sam is at z 100.5, Bo 1.5 behind him and Eve 1.5 behind Bo, each in range of the last.
        bo.func_70107_b(100.5, 65, 102);
        eve.func_70107_b(100.5, 65, 103.5);
        stack.func_77973_b().func_77659_a(stack, world, alex);
        tick(10);
        assertEquals("1 1 1", data(sam).getArmor() + " " + data(bo).getHealth() + " " + data(eve).getHealth());
    }

    /** A raised shield weapon facing the shot takes the hit instead of its holder. */
    @Test
    public void aRaisedShieldAbsorbsAShotFromTheFront()
    {
        ItemStack stack = aim("fisktag:pistols");
        ItemStack shield = FiskTagWeaponRegistry.get("fisktag:shield").create();
        sam.func_70107_b(100.5, 65, 100.5);
        // Body and head yaw of 180 face Sam towards Alex, so the shot meets the shield's front.
        sam.field_70177_z = sam.field_70759_as = 180;
        sam.func_70062_b(0, shield);
        shield.func_77973_b().func_77659_a(shield, world, sam);
        tick(2);
        stack.func_77973_b().func_77659_a(stack, world, alex);
        tick(3);
        // Sam's health and armour stay at 4 and 2.
        assertEquals("4 2", data(sam).getHealth() + " " + data(sam).getArmor());
    }

    /**
     * The arc from the enemy hit goes to the nearest enemy within its range (4) of the hit, not
     * back to the one hit nor to a nearer teammate; with no enemy in range there is none.
     */
    @Test
    public void anArcTargetsTheNearestEnemyInRangeOnly() throws Exception
    {
        ItemStack stack = aim("fisktag:tesla");
        // Kim is nearer (1 block) but a teammate; Bo, at 3, is the target.
        kim.func_70107_b(101.5, 65, 100.5);
        bo.func_70107_b(103.5, 65, 100.5);
        stack.func_77973_b().func_77659_a(stack, world, alex);
        tick(1);
        assertEquals("[103.5]", arcTargets());

        tick(15);
        // At 5 blocks Bo is beyond the range of 4, so no follow-up is expected.
        bo.func_70107_b(105.5, 65, 100.5);
        stack.func_77973_b().func_77659_a(stack, world, alex);
        tick(1);
        assertEquals("[]", arcTargets());
    }

    /** The x of the follow-up beams of arcs flying now. */
    @SuppressWarnings("unchecked")
    private String arcTargets() throws Exception
    {
        // projectiles is private and read by reflection, so a rename breaks this helper at run
        // time, not at compile time.
        Field field = ProjectileSimulator.class.getDeclaredField("projectiles");
        field.setAccessible(true);
        List<SimulatedProjectile> list = (List<SimulatedProjectile>) field.get(ProjectileSimulator.get(world));
        // Follow-ups are unanchored laser beams with no maxProgress; the x of each target is
        // listed.
        return list.stream().filter(p -> p.renderType == ProjectileRenderType.FISKTAG_LASER_UNANCHORED && p.ray.maxProgress == null).map(p -> p.ray.getTarget().field_72450_a).collect(java.util.stream.Collectors.toList()).toString();
    }
}
