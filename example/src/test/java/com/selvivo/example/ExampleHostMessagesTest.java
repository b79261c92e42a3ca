/*
 * Checks that server-to-client messages take effect in client mode. A match is started and the
 * server's first player becomes the addressee. The send method delivers each message and then
 * ticks the host, so the client has handled it before the assertion reads the client's world,
 * player data or match. The fields host and alex are shared with send, so both must be set before
 * the first send. Order also matters further on: the shield is created before its health sync and
 * destroy, and the game is stopped last.
 */
package com.selvivo.example;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.game.EliminationMap;
import com.selvivo.fisktag.common.game.FTMap;
import com.selvivo.fisktag.common.game.ShieldBarrier;
import com.selvivo.fisktag.common.game.experience.ExperienceImpl;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageBounty;
import com.selvivo.fisktag.common.network.MessageFTSession;
import com.selvivo.fisktag.common.network.MessageRoundStart;
import com.selvivo.fisktag.common.network.MessageSetConfiguration;
import com.selvivo.fisktag.common.network.MessageShieldBarrier;
import com.selvivo.fisktag.common.network.MessageShieldCreate;
import com.selvivo.fisktag.common.network.MessageShuffleAlert;
import com.selvivo.fisktag.common.network.MessageSyncBiomes;
import com.selvivo.fisktag.common.network.MessageSyncEliminations;
import com.selvivo.fisktag.common.network.MessageSyncExperience;
import com.selvivo.fisktag.common.network.MessageSyncPlayerState;

import cpw.mods.fml.common.network.simpleimpl.IMessage;

import java.lang.reflect.Field;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.Vec3;
import net.minecraftforge.common.util.ForgeDirection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExampleHostMessagesTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ExampleHost host;
    private EntityPlayerMP alex;

    /**
     * Needs host and alex set first; without the tick, the client would not yet have handled the
     * message when the caller asserts on it.
     */
    private void send(IMessage message)
    {
        FTNetworkManager.wrapper.sendTo(message, alex);
        host.tick();
    }

    /**
     * What the server sends about the map, the match and a player reaches the client's handlers
     * in client mode and changes the client's own state or what its HUD shows.
     */
    @Test
    public void serverMessagesChangeTheClientsState() throws Exception
    {
        host = ExampleHostMatchTest.startMatch(folder.getRoot());
        // In client mode the server's first player is the client's own, so messages about alex
        // change the client player's data, as the assertions below show.
        alex = host.server.func_71203_ab().field_72404_b.get(0);
        host.tick();
        FTPlayerData client = FTPlayerData.getData(host.clientPlayer);

        send(new MessageSyncBiomes(0, 0, 1, 1, 7));
        // The 7 sent must come back as the first entry of the array read from the client world at
        // 1, 1.
        assertEquals(7, host.clientWorld.func_72964_e(1, 1).func_76605_m()[0]);
        // A null configuration leaves the client's map data with no config key.
        send(new MessageSetConfiguration(null));
        assertNull(FTMapData.get(host.clientWorld).getConfigKey());

        send(new MessageSyncPlayerState(alex, FTPlayerData.PlayerState.SPECTATING));
        assertEquals(FTPlayerData.PlayerState.SPECTATING, client.getState());
        ExperienceImpl experience = new ExperienceImpl();
        experience.setTotal(1234);
        send(new MessageSyncExperience(alex, experience));
        assertEquals(1234, client.getExperience().getTotal());
        send(new MessageBounty(alex, "Alex"));
        assertSame(host.clientPlayer, client.getBountyEntity());

        // The client's match is held here, so the elimination and shield messages below are
        // checked on this same object.
        FiskTagMatch match = FiskTagSession.get(host.clientWorld).get().getMatch();
        EliminationMap eliminations = new EliminationMap();
        eliminations.put("Alex", new EliminationMap.Elimination("Sam"));
        send(new MessageSyncEliminations(eliminations));
        // One entry, the one made with Sam's name, ends up under Alex.
        assertEquals(1, match.getEliminations().get("Alex").size());

        // 9 is the shield's id, which the sync, destroy and getShield calls below use to find it.
        send(new MessageShieldCreate(alex, new ShieldBarrier(Vec3.func_72443_a(1, 64, 1), ForgeDirection.EAST, ScoreTeam.RED, 9, 20, 3, 2)));
        Field health = ShieldBarrier.class.getDeclaredField("health");
        health.setAccessible(true);
        send(new MessageShieldBarrier.SyncHealth(9, 14));
        // The 14 sent replaces the shield's health on the client.
        assertEquals(14, health.getInt(match.getShield(9)));
        send(new MessageShieldBarrier.Destroy(9));
        assertTrue(match.getShield(9).isDestroyed());

        // The server world's "example" map, whose name the round start must show on the client.
        FTMap map = FTMapData.get(host.world).maps.get("example");
        send(new MessageRoundStart(map, Gamemode.POINTS));
        // Within 60 ticks of play, the collected text includes the map's name; the shuffle alert
        // likewise shows up within 10.
        assertTrue(ExampleHostMatchTest.play(host, 60).contains(map.getName()));
        send(new MessageShuffleAlert());
        assertTrue(ExampleHostMatchTest.play(host, 10).contains("Shuffle!"));

        send(new MessageFTSession.StopGame());
        // Stopping the game clears the client's match while its session remains, since get() still
        // succeeds.
        assertNull(FiskTagSession.get(host.clientWorld).get().getMatch());
    }
}
