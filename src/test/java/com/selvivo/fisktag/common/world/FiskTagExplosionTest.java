/*
 * Tests FiskTagExplosion.execute in a server world that FTTestStart creates in a temporary folder.
 * Three players and a living mob are placed around the blast, then their health is compared before
 * and after. The first blast, radius 3 with a damage profile of 4, must hit those whose centre is
 * inside the radius and spare the exploder. The second call, with the boolean set, must hurt the
 * exploder.
 */
package com.selvivo.fisktag.common.world;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.FTTestStart;
import com.selvivo.heroes.common.damage.DamageProfile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldServer;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FiskTagExplosionTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @ClassRule
    public static final FTTestStart START = new FTTestStart();

    /**
     * All players stand at y 64. onUpdate runs once so their FisKTag data is ready before health
     * is read.
     */
    EntityPlayerMP player(WorldServer world, String name, double x, double z)
    {
        EntityPlayerMP player = FTTestStart.player(world, name, x, 64, z);
        FTPlayerData.getData(player).onUpdate();
        return player;
    }

    static int health(EntityPlayerMP player)
    {
        return FTPlayerData.getData(player).getHealth();
    }

    @Test
    public void hurtsWhatIsInTheRadiusButTheExploder() throws Exception
    {
        WorldServer world = FTTestStart.overworld(tmp.newFolder());
        EntityPlayerMP exploder = player(world, "Alex", 0, 0);
        EntityPlayerMP near = player(world, "Sam", 2, 0);
        // In the blast's box, but its centre is 3.4 blocks away.
        EntityPlayerMP corner = player(world, "Kim", 2.4, 2.4);
        // EntityLivingBase is abstract, so an empty subclass gives a plain mob, placed 2 blocks
        // from the blast on z.
        EntityLivingBase mob = new EntityLivingBase(world) {};
        mob.func_70107_b(0, 64, 2);
        world.func_72838_d(mob);
        float mobHealth = mob.func_110143_aJ();
        // Players start at 3 health, which the asserts below count down from.
        assertEquals(3, health(near));

        FiskTagExplosion.execute(world, exploder, FTPlayerData.FTDamageType.GRENADE, null, 0, 64.9, 0, 3, new DamageProfile(4), false, 1);
        assertEquals(3, health(exploder));
        // The near player, 2 blocks away, loses 1 point. The corner player is sqrt(2.4² + 2.4²) ≈
        // 3.39 from the centre, beyond radius 3, so it is unhurt. The mob loses the profile's 4
        // health.
        assertEquals(2, health(near));
        assertEquals(3, health(corner));
        assertEquals(mobHealth - 4, mob.func_110143_aJ(), 0);

        FiskTagExplosion.execute(world, exploder, FTPlayerData.FTDamageType.GRENADE, null, 0, 64.9, 0, 3, null, true, 2);
        // With the boolean set and the last argument 2, the exploder's health drops from 3 to 1.
        assertEquals(1, health(exploder));
    }
}
