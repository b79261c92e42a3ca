/*
 * Runs the mod's packets through an in-process server and client. The server world holds one
 * player, and the client world holds that player's copy (sharing its entity id) plus one other
 * player. SimpleNetworkWrapper queues messages in PENDING until deliverAll hands them over and
 * returns how many it delivered. Setup registers player data on the event bus, the packet channel,
 * a client proxy, and a pack with a weapon that has a shoot sound. Teardown restores the proxy and
 * clears the static client player and the queue. The tests cover data vars syncing both ways,
 * refused updates, and sound dispatch with entity context.
 */
package com.selvivo.heroes.common.network;

import static org.junit.Assert.*;

import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;
import com.selvivo.heroes.FiskHeroes;
import com.selvivo.heroes.client.pack.json.sound.EntityContext;
import com.selvivo.heroes.client.pack.json.sound.SoundTrigger;
import com.selvivo.heroes.common.data.SHPlayerData;
import com.selvivo.heroes.common.data.var.DataContainer;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.proxy.ClientProxy;
import com.selvivo.heroes.common.proxy.CommonProxy;
import com.selvivo.heroes.pack.TestPacks;
import com.selvivo.heroes.pack.accessor.entity.JSEntity;
import com.mojang.authlib.GameProfile;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.File;
import java.util.Collections;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A server with one player, and in the same program that player's client with its own copy of
 * the player and one other player.
 */
public class SHNetworkTest
{
    /**
     * One folder is shared by the whole class, since the pack is written and reloaded once in
     * start.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds the proxy in place before the ClientProxy swap so stop can put it back.
     */
    static CommonProxy oldProxy;
    static World clientWorld;
    static EntityPlayerMP player;
    static EntityClientPlayerMP client, other;

    /**
     * Gives every player its data, as the mod does.
     */
    public static class PlayerData
    {
        @SubscribeEvent
        public void onEntityConstructing(EntityEvent.EntityConstructing event)
        {
            // Only players get SHPlayerData. This listener must be on the bus before any player is
            // constructed, which is why start registers it first.
            if (event.entity instanceof EntityPlayer)
            {
                event.entity.registerExtendedProperties(SHPlayerData.IDENTIFIER, new SHPlayerData());
            }
        }
    }

    @BeforeClass
    public static void start() throws Exception
    {
        MinecraftForge.EVENT_BUS.register(new PlayerData());
        SHNetworkManager.registerPackets();
        oldProxy = FiskHeroes.proxy;
        FiskHeroes.proxy = new ClientProxy();

        MinecraftServer server = new MinecraftServer(true);
        WorldServer world = new WorldServer(server, null, 0);
        server.field_71305_c = new WorldServer[] {world};
        player = new EntityPlayerMP(server, world, new GameProfile(UUID.randomUUID(), "Alex"), new ItemInWorldManager(world));
        server.func_71203_ab().field_72404_b.add(player);
        world.func_72838_d(player);
        // Client-to-server messages are delivered on the server as coming from this player.
        SimpleNetworkWrapper.clientPlayer = player;

        clientWorld = new World(true);
        client = new EntityClientPlayerMP(clientWorld);
        // Gives the client copy the server player's entity id, so messages that name the player by
        // id resolve to this copy in the client world.
        client.func_145769_d(player.func_145782_y());
        clientWorld.func_72838_d(client);
        other = new EntityClientPlayerMP(clientWorld);
        clientWorld.func_72838_d(other);
        // Makes this copy Minecraft's own player, so client-side handlers treat it as the local
        // player and the other one as someone else.
        Minecraft.func_71410_x().field_71439_g = client;

        TestPacks.readWeapons();
        File packs = tmp.newFolder("packs");
        // Writes and reloads a pack so FiskTagWeaponRegistry holds "snd:gun" with a sound for the
        // shoot event.
        TestPacks.pack(packs, "snd", "pack.json", "{\"domain\": \"snd\"}", "assets/snd/data/fisktag_weapons/gun.json", "{\"soundEvents\": {\"shoot\": \"snd:bang\"}}");
        TestPacks.reload(packs, true);
    }

    @AfterClass
    public static void stop()
    {
        FiskHeroes.proxy = oldProxy;
        Minecraft.func_71410_x().field_71439_g = null;
        SimpleNetworkWrapper.clientPlayer = null;
        SimpleNetworkWrapper.PENDING.clear();
    }

    @Test
    public void dataVarsTravelBothWays()
    {
        // The client's own var goes to the server, which passes it on; the client ignores the echo.
        assertTrue(Vars.AIMING.set(client, true).sync());
        // onUpdate sends the dirty var to the server. Setting it back to false afterwards only
        // changes the client's copy. The count of 2 is the client's message plus the server's
        // echo; the server keeps true while the client stays false.
        DataContainer.get(client).onUpdate(client);
        Vars.AIMING.set(client, false);
        assertEquals(2, SimpleNetworkWrapper.deliverAll());
        assertTrue(Vars.AIMING.get(player));
        assertFalse(Vars.AIMING.get(client));

        assertTrue(Vars.SCALE.set(player, 2F).sync());
        // The second update sends nothing, since nothing changed after the first, so only one
        // message is delivered.
        DataContainer.get(player).onUpdate(player);
        DataContainer.get(player).onUpdate(player);
        assertEquals(1, SimpleNetworkWrapper.deliverAll());
        assertEquals(2F, Vars.SCALE.get(client), 0);

        Vars.DISGUISE.set(player, "Steve");
        // Broadcast carries the player's whole data, so the disguise arrives and the earlier scale
        // of 2 is still in place.
        SHNetworkManager.wrapper.sendTo(new MessageData.Broadcast(player), player);
        SimpleNetworkWrapper.deliverAll();
        assertEquals("Steve", Vars.DISGUISE.get(client));
        assertEquals(2F, Vars.SCALE.get(client), 0);
    }

    @Test
    public void onlyAllowedUpdatesAreSentAndTaken()
    {
        // Each set here returns false from sync: a client setting SCALE, a client setting AIMING
        // on a player that is not its own, and the server setting AIMING_TIMER.
        assertFalse(Vars.SCALE.set(client, 5F).sync());
        assertFalse(Vars.AIMING.set(other, true).sync());
        assertFalse(Vars.AIMING_TIMER.set(player, 1F).sync());

        // A client that sends a var only the server may set is refused.
        float scale = Vars.SCALE.get(player);
        // markDirty forces the refused var into the client's next update, so a message does go out
        // (1 delivered), and the server leaves its scale as it was.
        DataContainer.get(client).markDirty(Vars.SCALE);
        DataContainer.get(client).onUpdate(client);
        assertEquals(1, SimpleNetworkWrapper.deliverAll());
        assertEquals(scale, Vars.SCALE.get(player), 0);

        // A client's message about another player is dropped by the server.
        WorldServer world = (WorldServer) player.field_70170_p;
        // A second server player whose client copy shares its entity id, so the Sync message names
        // a real server entity that is not the sender.
        EntityPlayerMP sam = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "Sam"), new ItemInWorldManager(world));
        world.func_72838_d(sam);
        EntityClientPlayerMP samOnClient = new EntityClientPlayerMP(clientWorld);
        samOnClient.func_145769_d(sam.func_145782_y());
        SHNetworkManager.wrapper.sendToServer(new MessageData.Sync(samOnClient, Collections.singletonMap(Vars.AIMING, true)));
        assertEquals(1, SimpleNetworkWrapper.deliverAll());
        assertFalse(Vars.AIMING.get(sam));

        // fromBytes on this hand-built buffer fails with IllegalStateException instead of reading
        // on.
        ByteBuf buf = Unpooled.buffer().writeInt(0).writeByte(0).writeShort(1).writeShort(9999);
        assertThrows(IllegalStateException.class, () -> new MessageData.Sync().fromBytes(buf));
    }

    @Test
    public void soundsAtAnEntityReachTheClientsWithTheirContext()
    {
        FiskTagWeapon gun = FiskTagWeaponRegistry.get("snd:gun");
        gun.dispatchData(SoundTrigger.SHOOT).contextualize(new EntityContext(player)).excludeSender().dispatch(player);
        // peek leaves the message queued, so decoding it here only inspects it. The deliverAll
        // below still counts it.
        MessageSoundDispatch.AtEntity message = (MessageSoundDispatch.AtEntity) SimpleNetworkWrapper.PENDING.peek().decode();

        assertSame(gun, message.data.target);
        assertEquals(SoundTrigger.SHOOT, message.data.trigger);
        // The context was built from the server player and resolves in the client world to the
        // copy with the same id, so the UUIDs match.
        assertEquals(client.func_110124_au().toString(), ((JSEntity) message.data.getContext(clientWorld)).getUUID());
        // The sender's own client leaves it out; the others play it.
        assertFalse(message.data.isApplicable(client, Side.CLIENT));
        assertTrue(message.data.isApplicable(other, Side.CLIENT));
        assertEquals(1, SimpleNetworkWrapper.deliverAll());

        // A client plays its own sound and has the server pass it on to the others.
        gun.dispatchData(SoundTrigger.SHOOT).broadcastSoundAtEntity(client);
        // The two deliveries are the client's message to the server and the server's one pass-on.
        assertEquals(2, SimpleNetworkWrapper.deliverAll());

        gun.dispatchSoundAtEntity(player, SoundTrigger.RELOAD);
        // The pack gives the gun a sound only for shoot, and no message is queued for reload.
        assertEquals(0, SimpleNetworkWrapper.deliverAll());
    }
}
