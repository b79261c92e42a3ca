package com.selvivo.fisktag.common.item;

import static com.selvivo.fisktag.FTTestStart.tick;
import static org.junit.Assert.*;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.FTTestStart;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;
import com.selvivo.fisktag.common.weapon.Spread;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.event.CommonEventHandler;
import com.selvivo.heroes.common.interaction.key.KeyPressReload;
import com.selvivo.heroes.common.item.weapon.IReloadableWeapon;
import com.selvivo.heroes.common.shield.Shield;
import com.selvivo.heroes.pack.HeroPackLoader;
import com.selvivo.heroes.common.projectile.ProjectileSimulator;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Vec3;
import net.minecraft.world.WorldServer;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Weapons of FiskTag's own pack fired as the host fires them: the item's use on a player holding
 * it, then world ticks that move the rays and run the players.
 */
public class ItemFTWeaponCombatTest
{
    @ClassRule
    public static final FTTestStart START = new FTTestStart();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Registered on the FML bus before each test and removed after it, so handlers don't pile up
     * across tests.
     */
    private final Object[] handlers = {new ProjectileSimulator.EventHandler(), new CommonEventHandler()};
    private WorldServer world;
    private EntityPlayerMP shooter;
    private EntityPlayerMP target;

    @Before
    public void setUp() throws Exception
    {
        File packs = tmp.newFolder("packs");
        // A plain file where the marketplace folder would be, as in the pack reload test.
        new File(packs, "marketplace").createNewFile();
        HeroPackLoader.INSTANCE.reload(packs, true, null);

        for (Object handler : handlers)
        {
            FMLCommonHandler.instance().bus().register(handler);
        }

        world = FTTestStart.overworld(tmp.newFolder());
        shooter = player("Alex", 0);
        // Three blocks ahead on +z, in the line of the shooter's look.
        target = player("Sam", 3);
    }

    @After
    public void tearDown()
    {
        for (Object handler : handlers)
        {
            FMLCommonHandler.instance().bus().unregister(handler);
        }
    }

    /** A player facing +z, its data updated once (health and armour set). */
    private EntityPlayerMP player(String name, double z)
    {
        EntityPlayerMP player = FTTestStart.player(world, name, 0.5, 64, z);
        // Yaw 0 and pitch 0 face level along +z.
        player.field_70177_z = 0;
        player.field_70125_A = 0;
        FTPlayerData.getData(player).onUpdate();
        return player;
    }

    /**
     * The shooter holds the weapon and aims, as his client tells the server, until his aiming
     * timer is up.
     */
    private ItemStack hold(String weapon)
    {
        ItemStack stack = FiskTagWeaponRegistry.get(weapon).create();
        shooter.func_70062_b(0, stack);
        Vars.AIMING.set(shooter, true);
        tick(3);
        return stack;
    }

    @Test
    public void normalShotSpendsAmmoHitsTheEnemyAndReloadRefills()
    {
        ItemStack stack = hold("fisktag:pistols");
        stack.func_77973_b().func_77659_a(stack, world, shooter);
        // The pistols hold 16; one shot leaves 15.
        assertEquals(15, IReloadableWeapon.getAmmo(stack));

        tick(3);
        // The ray takes ticks to travel; three are enough for one point of damage to land.
        assertEquals(FTPlayerData.getData(target).getMaxHealth() - 1, FTPlayerData.getData(target).getHealth());

        new KeyPressReload().receive(shooter, null, null, Side.SERVER);
        // The reload takes 30 ticks: at 29 the ammo is still 15, at 30 it is full.
        tick(29);
        assertEquals(15, IReloadableWeapon.getAmmo(stack));
        tick(1);
        assertEquals(16, IReloadableWeapon.getAmmo(stack));
    }

    private int health()
    {
        return FTPlayerData.getData(target).getHealth();
    }

    /**
     * Held, the gap between shots starts at rate + windup and shrinks to the rate: over 20 ticks
     * (rate 3, windup 4) it fires on elapsed ticks 5, 14 and 19. The server keeps the tally and
     * takes it off the stack on release.
     */
    @Test
    public void autoFiresWhileHeldWithSpinUpAndReleaseSpendsTheTally()
    {
        ItemStack stack = hold("fisktag:automatic");
        stack.func_77973_b().func_77659_a(stack, world, shooter);
        tick(20);
        // While held the stack's ammo stays at 40 and the server counts the shots in ammoUsed.
        assertEquals(40, IReloadableWeapon.getAmmo(stack));
        assertEquals(3, FTPlayerData.getData(shooter).ammoUsed);
        assertEquals(0, health());

        shooter.func_71034_by();
        // Release takes the three shots off the stack: 40 - 3 = 37.
        assertEquals(37, IReloadableWeapon.getAmmo(stack));
        assertEquals(0, FTPlayerData.getData(shooter).ammoUsed);
    }

    /**
     * A release before the minimum time (5) fires nothing; a full charge (30 ticks) fires at full
     * power, the sniper's whole damage of 2.
     */
    @Test
    public void chargedFiresOnReleaseWithPowerFromTheHoldTime()
    {
        ItemStack stack = hold("fisktag:sniper");
        stack.func_77973_b().func_77659_a(stack, world, shooter);
        tick(4);
        shooter.func_71034_by();
        tick(2);
        // Four ticks is under the minimum of 5, so no shot and no ammo spent.
        assertEquals(5, IReloadableWeapon.getAmmo(stack));
        assertEquals(3, health());

        stack.func_77973_b().func_77659_a(stack, world, shooter);
        tick(30);
        shooter.func_71034_by();
        tick(2);
        // One round spent, and the full charge takes 2 off the target's 3.
        assertEquals(4, IReloadableWeapon.getAmmo(stack));
        assertEquals(1, health());
    }

    /**
     * A hold longer than the charge time (20) stores the charge and fires nothing; the next use
     * fires it at full power (the railgun's damage of 3).
     */
    @Test
    public void preChargedStoresTheChargeAndTheNextUseFiresIt()
    {
        ItemStack stack = hold("fisktag:railgun");
        stack.func_77973_b().func_77659_a(stack, world, shooter);
        // 21 ticks, one past the charge time of 20.
        tick(21);
        shooter.func_71034_by();
        tick(2);
        assertEquals(3, health());

        stack.func_77973_b().func_77659_a(stack, world, shooter);
        tick(2);
        assertEquals(0, health());
        // Firing the stored charge clears the flag.
        assertFalse(stack.func_77978_p().func_74767_n("Charged"));
    }

    /**
     * A raised shield (health 6) takes a hit of 5; a hit of 7 breaks it, and it can't be raised
     * again until its cooldown has run down.
     */
    @Test
    public void aBrokenShieldCoolsDownBeforeItRisesAgain()
    {
        ItemStack shield = FiskTagWeaponRegistry.get("fisktag:shield").create();
        target.func_70062_b(0, shield);
        // Turned, head and body, to face the shooter, so hits land on the shield's front.
        target.field_70177_z = target.field_70759_as = 180;
        shield.func_77973_b().func_77659_a(shield, world, target);
        FTPlayerData.getData(target).damageWithAnimation(shooter, FTPlayerData.FTDamageType.WEAPON, null, 5);
        assertTrue(target.func_71039_bw());
        // 5 is under the shield's 6, so it holds and no cooldown starts.
        assertEquals(0, Vars.SHIELD_COOLDOWN.get(target), 0);

        FTPlayerData.getData(target).damageWithAnimation(shooter, FTPlayerData.FTDamageType.WEAPON, null, 7);
        assertFalse(target.func_71039_bw());
        // Breaking starts the cooldown at 1; the shield can't be raised one tick before
        // COOLDOWN_TIME has passed, only at it.
        assertEquals(1, Vars.SHIELD_COOLDOWN.get(target), 0);
        tick(Shield.COOLDOWN_TIME - 1);
        shield.func_77973_b().func_77659_a(shield, world, target);
        assertFalse(target.func_71039_bw());
        tick(1);
        shield.func_77973_b().func_77659_a(shield, world, target);
        assertTrue(target.func_71039_bw());
    }

    /**
     * The automatic's shots stray from the look by at most its spread of 2 degrees on each axis,
     * each one differently; the pistols have no spread and shoot along the look.
     */
    @Test
    public void spreadScattersShotsWithinItsAngle()
    {
        Vec3 look = shooter.func_70040_Z();
        Spread spread = FiskTagWeaponRegistry.get("fisktag:automatic").spread;
        Set<String> seen = new HashSet<>();

        for (int i = 0; i < 50; i++)
        {
            Vec3 dir = spread.getDirection(shooter);
            // Both are unit vectors, so 2·asin(d/2) is the angle between them; 2 degrees on each
            // axis combine to at most about 2.83, under the bound of 3.
            assertTrue(Math.toDegrees(2 * Math.asin(look.func_72438_d(dir) / 2)) <= 3);
            seen.add(dir.toString());
        }

        // Fifty distinct directions show every shot strays differently.
        assertEquals(50, seen.size());
        assertEquals(look.toString(), FiskTagWeaponRegistry.get("fisktag:pistols").spread.getDirection(shooter).toString());
    }
}
