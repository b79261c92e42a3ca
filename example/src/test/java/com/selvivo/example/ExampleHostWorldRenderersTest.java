/*
 * Drives a client-mode host through three matches and checks that the client holds the state the
 * world renderers draw from. A controller match supplies control points and a hand-placed shield,
 * and a launcher shot briefly fills the explosion renderer's list. The game is then stopped and
 * restarted on the same example map, first as resurgence and then as a bounty hunt. Every check
 * reads the client's match or the client player's data after enough ticks for the server's
 * messages to arrive.
 */
package com.selvivo.example;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.client.render.world.FTExplosionRenderer;
import com.selvivo.fisktag.common.game.ShieldBarrier;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.interaction.InteractionPlaceShield;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageShieldCreate;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Vec3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Mouse;

public class ExampleHostWorldRenderersTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The world renderers draw frame by frame while their state is on the client: a controller
     * match's control points and a placed shield, then a launcher's blast, which reaches the
     * client and is gone after six ticks, the eliminations of a resurgence match and the target
     * of a bounty hunt.
     */
    @Test
    public void worldRenderersDrawTheMatchesState() throws Exception
    {
        ExampleHost host = ExampleHostMatchTest.startMatch(folder.getRoot(), Gamemode.CONTROLLER, 1200);
        EntityPlayerMP alex = host.server.func_71203_ab().field_72404_b.get(0);
        EntityPlayerMP sam = host.server.func_71203_ab().field_72404_b.get(1);
        ExampleHostLoadoutTest.tick(host, 10);
        // Sam's entity as the client sees it, looked up by his entity id after 10 ticks so that it
        // exists; it is reused for the name and bounty checks.
        Entity samSeen = host.clientWorld.func_73045_a(sam.func_145782_y());
        // The controller match on the example map gives the client three control points.
        assertEquals(3, clientMatch(host).controlPoints.size());

        // A shield placed as the interaction places one.
        FiskTagMatch match = FiskTagSession.get(host.world).get().getMatch();
        // Placed two blocks along z from Alex, facing as the interaction computes from him, with
        // the match's next shield id.
        ShieldBarrier shield = new ShieldBarrier(Vec3.func_72443_a(alex.field_70165_t, alex.field_70163_u, alex.field_70161_v + 2), InteractionPlaceShield.getFacing(alex), ScoreTeam.RED, match.getUniqueShieldId(), 6, 3, 2);
        match.shields.add(shield);
        // The shield is added to the server match and announced to dimension 0 by hand; the client
        // then lists one shield.
        FTNetworkManager.wrapper.sendToDimension(new MessageShieldCreate(alex, shield), 0);
        ExampleHostLoadoutTest.tick(host, 10);
        assertEquals(1, clientMatch(host).shields.size());

        // The launcher shot down at the floor, with the mouse moved down.
        FiskTagWeapon launcher = FiskTagWeaponRegistry.get("fisktag:launcher");
        ItemStack stack = launcher.create();
        // The view is turned down and a tick passes, so Alex faces the floor when he shoots.
        Mouse.move(0, -600);
        host.tick();
        launcher.shoot(alex, stack, 1);
        // The renderer's list is fetched once through reflection, and its size is watched across
        // the ticks below.
        Field field = FTExplosionRenderer.class.getDeclaredField("explosions");
        field.setAccessible(true);
        List<?> explosions = (List<?>) field.get(FTExplosionRenderer.INSTANCE);
        host.tick();
        assertEquals(1, explosions.size());
        // Traced: one tick after the shot the blast is listed, it is still listed six ticks later,
        // and the next tick removes it.
        ExampleHostLoadoutTest.tick(host, 6);
        assertEquals(1, explosions.size());
        host.tick();
        assertEquals(0, explosions.size());

        FTMapData data = FTMapData.get(host.world);
        // The map is taken from the server data before stopping; the next mode starts after 20
        // ticks.
        FiskTagSession.get(host.world).get().stopGame(host.world);
        ExampleHostLoadoutTest.tick(host, 20);
        FiskTagSession.start(host.world, data.maps.get("example"), Gamemode.RESURGENCE, 1200);
        ExampleHostLoadoutTest.tick(host, 10);
        // A 100-point sniper hit from Alex eliminates Sam; the client's list for its own player
        // then holds the name of Sam's client-side entity.
        FTPlayerData.getData(sam).damageWithAnimation(alex, FTPlayerData.FTDamageType.WEAPON, FiskTagWeaponRegistry.get("fisktag:sniper"), 100);
        ExampleHostLoadoutTest.tick(host, 10);
        assertEquals(List.of(samSeen.func_70005_c_()), clientMatch(host).getEliminations().get(host.clientPlayer).stream().map(Object::toString).toList());

        FiskTagSession.get(host.world).get().stopGame(host.world);
        ExampleHostLoadoutTest.tick(host, 20);
        // Teams are set before the bounty hunt starts; the client's bounty target must be the same
        // entity object looked up for Sam at the start.
        ScoreTeam.RED.join(alex);
        ScoreTeam.BLUE.join(sam);
        FiskTagSession.start(host.world, data.maps.get("example"), Gamemode.BOUNTYHUNT, 1200);
        ExampleHostLoadoutTest.tick(host, 20);
        assertSame(samSeen, FTPlayerData.getData(host.clientPlayer).getBountyEntity());
    }

    /**
     * Fails if the client world has no session.
     */
    private static FiskTagMatch clientMatch(ExampleHost host)
    {
        return FiskTagSession.get(host.clientWorld).get().getMatch();
    }
}
