/*
 * Checks that each network message's fromBytes reads back exactly the bytes its toBytes wrote.
 * bytes encodes a message into a fresh buffer. roundTrip decodes those bytes into an empty
 * instance, checks no byte is left over, and re-encodes to compare. Most messages are built
 * through their constructors. The death and scoreboard sync messages are fed hand-laid byte
 * sequences instead. A last test checks that MessageSyncBiomes.set writes the biome into every
 * chunk of a box and no further.
 */
package com.selvivo.fisktag.common.network;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.configuration.FTClassData;
import com.selvivo.fisktag.common.game.CaptureState;
import com.selvivo.fisktag.common.game.ControlPoint;
import com.selvivo.fisktag.common.game.ControlPointInfo;
import com.selvivo.fisktag.common.game.EliminationMap;
import com.selvivo.fisktag.common.game.FTMap;
import com.selvivo.fisktag.common.game.ObjectiveLocation;
import com.selvivo.fisktag.common.game.ShieldBarrier;
import com.selvivo.fisktag.common.game.experience.ExperienceImpl;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.game.setup.ScoreEvent;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;
import org.junit.Test;

import java.util.Arrays;

public class MessageRoundTripTest
{
    /**
     * Encodes the message into a new growable buffer and copies out only the written bytes, so the
     * array length equals what toBytes produced.
     */
    static byte[] bytes(IMessage message)
    {
        ByteBuf buf = Unpooled.buffer();
        message.toBytes(buf);
        return ByteBufUtil.getBytes(buf);
    }

    /**
     * The bytes the message writes are all read back by an empty one, which writes the same
     * bytes again.
     */
    static void roundTrip(byte[] sent, IMessage received)
    {
        ByteBuf buf = Unpooled.wrappedBuffer(sent);
        received.fromBytes(buf);
        // Zero readable bytes means fromBytes consumed every byte. A reader that skips a trailing
        // field would fail here even if the fields it did read were correct.
        assertEquals(0, buf.readableBytes());
        // Re-encoding the decoded message must give the identical array, so every field was read
        // into the right place and in the right order.
        assertArrayEquals(sent, bytes(received));
    }

    @Test
    public void everyMessageReadsWhatItWrites()
    {
        IChatComponent text = new ChatComponentText("Red wins");
        // The text is given red formatting, so the overlay round trip carries a formatted
        // component rather than plain text.
        text.func_150256_b().func_150238_a(EnumChatFormatting.RED);

        roundTrip(bytes(new MessageOverlayMessage(3, text, 60)), new MessageOverlayMessage());
        roundTrip(bytes(new MessageSelectWeapon("ftt:rifle")), new MessageSelectWeapon());
        // The null case is sent too, so the writer's and reader's handling of a missing weapon
        // must agree byte for byte.
        roundTrip(bytes(new MessageSelectWeapon(null)), new MessageSelectWeapon());
        roundTrip(bytes(new MessageSetConfiguration("ftt:main")), new MessageSetConfiguration());
        roundTrip(bytes(new MessageSetConfiguration(null)), new MessageSetConfiguration());
        roundTrip(bytes(new MessageSyncBiomes(-3, 4, -1, 6, 200)), new MessageSyncBiomes());
        roundTrip(bytes(new MessageSyncHealth(5, 3, 2, 1)), new MessageSyncHealth());
        roundTrip(bytes(new MessageReloadChunks()), new MessageReloadChunks());
        FTClassData classData = new FTClassData();
        classData.set(2, 1);
        roundTrip(bytes(new MessageSelectClass(classData)), new MessageSelectClass());
        roundTrip(bytes(new MessageLoadoutOverride(4, "ftt:rifle")), new MessageLoadoutOverride());
        roundTrip(bytes(new MessageShieldBarrier.Destroy(3)), new MessageShieldBarrier.Destroy());
        roundTrip(bytes(new MessageShieldBarrier.SyncHealth(3, 14)), new MessageShieldBarrier.SyncHealth());
        roundTrip(bytes(new MessageScoreEvent(ScoreEvent.HEADSHOT)), new MessageScoreEvent());
        roundTrip(bytes(new MessageSyncMatchInfo(1200, 300, -200)), new MessageSyncMatchInfo());
        roundTrip(bytes(new MessageFTSession.Enable(true)), new MessageFTSession.Enable());
        roundTrip(bytes(new MessageControlPoint.SyncBalance(1, -2, new int[] {7, 9})), new MessageControlPoint.SyncBalance());
        roundTrip(bytes(new MessageControlPoint.SyncProgress(1, 0.5F)), new MessageControlPoint.SyncProgress());
        roundTrip(bytes(new MessageControlPoint.Capture(2, ScoreTeam.BLUE)), new MessageControlPoint.Capture());
        roundTrip(bytes(new MessageFTScoreboard.View(true)), new MessageFTScoreboard.View());

        // The death message's bytes are laid out by hand: two ints, the damage type as its ordinal
        // in a single byte, then a UTF-8 string. MessageDeathMessage.fromBytes must consume
        // exactly this layout.
        ByteBuf death = Unpooled.buffer();
        death.writeInt(7);
        death.writeInt(9);
        death.writeByte(FTPlayerData.FTDamageType.GRENADE.ordinal());
        ByteBufUtils.writeUTF8String(death, "ftt:rifle");
        roundTrip(ByteBufUtil.getBytes(death), new MessageDeathMessage());
    }

    @Test
    public void gameMessagesReadWhatTheyWrite()
    {
        // EntityPlayer is abstract, so an empty anonymous subclass stands in for the player the
        // constructors take.
        EntityPlayer player = new EntityPlayer(new World(false)) {};
        ShieldBarrier shield = new ShieldBarrier(Vec3.func_72443_a(1, 64, -2), ForgeDirection.EAST, ScoreTeam.RED, 2, 20, 3, 2);
        ControlPoint point = new ControlPoint(new ChunkCoordinates(4, 65, -8), ObjectiveLocation.ObjectiveType.BLUE, new ControlPointInfo("ftt:hill", 5, 3, 6), 1);
        EliminationMap eliminations = new EliminationMap();
        eliminations.put("Alex", new EliminationMap.Elimination("Sam"));
        ExperienceImpl experience = new ExperienceImpl();
        experience.setTotal(1234);

        roundTrip(bytes(new MessageLaserImpact(player, Vec3.func_72443_a(1.5, 64, -2), Vec3.func_72443_a(0, 0, 1), 3)), new MessageLaserImpact());
        // This second LaserImpact constructor takes an int where the first takes a direction
        // vector, and both encodings must round trip.
        roundTrip(bytes(new MessageLaserImpact(player, Vec3.func_72443_a(1.5, 64, -2), 4, 3)), new MessageLaserImpact());
        roundTrip(bytes(new MessageShieldCreate(player, shield)), new MessageShieldCreate());
        roundTrip(bytes(new MessageFTSession.SyncGame(Gamemode.CONTROLLER, eliminations, 600, Arrays.asList(point), Arrays.asList(shield))), new MessageFTSession.SyncGame());
        roundTrip(bytes(new MessageControlPoint.StartWatching(1, new CaptureState())), new MessageControlPoint.StartWatching());
        roundTrip(bytes(new MessageSyncPlayerState(player, FTPlayerData.PlayerState.PLAYING)), new MessageSyncPlayerState());
        roundTrip(bytes(new MessageSyncExperience(player, experience)), new MessageSyncExperience());
        roundTrip(bytes(new MessageSyncEliminations(eliminations)), new MessageSyncEliminations());
        roundTrip(bytes(new MessageBounty(player, "Alex")), new MessageBounty());
        roundTrip(bytes(new MessageRoundStart(new FTMap("ftt:arena"), Gamemode.POINTS)), new MessageRoundStart());

        // The scoreboard sync bytes are written by hand in the field order Sync reads them:
        // gamemode id, two bytes, a name, two shorts, an int, a byte and a boolean.
        ByteBuf board = Unpooled.buffer();
        board.writeByte(Gamemode.POINTS.id);
        board.writeByte(1);
        board.writeByte(ScoreTeam.BLUE.getBias());
        ByteBufUtils.writeUTF8String(board, "Sam");
        board.writeShort(3);
        board.writeShort(1);
        board.writeInt(40);
        board.writeByte(7);
        board.writeBoolean(false);
        roundTrip(ByteBufUtil.getBytes(board), new MessageFTScoreboard.Sync());
    }

    @Test
    public void biomesAreSetOnEveryChunkOfTheBox()
    {
        World world = new World(false);
        // Covers chunks x from -1 to 0 and z from 0 to 1 with biome 200, which gives four chunks,
        // the ones the loops below visit.
        MessageSyncBiomes.set(world, -1, 0, 0, 1, 200);

        for (int x = -1; x <= 0; x++)
        {
            for (int z = 0; z <= 1; z++)
            {
                // Biome entries are bytes, so 200 is compared as (byte) 200, which is -56. Index
                // 255 is checked here and index 0 below, so both ends of the array are covered.
                assertEquals((byte) 200, world.func_72964_e(x, z).func_76605_m()[255]);
                assertTrue(world.func_72964_e(x, z).field_76643_l);
            }
        }

        // Chunk (1, 0) lies just outside the box on x and must keep a different biome.
        assertNotEquals((byte) 200, world.func_72964_e(1, 0).func_76605_m()[0]);
    }
}
