package com.selvivo.fisktag.common.network;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.configuration.FTClassData;
import com.selvivo.fisktag.common.game.setup.ScoreEvent;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;
import org.junit.Test;

public class MessageRoundTripTest
{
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
        assertEquals(0, buf.readableBytes());
        assertArrayEquals(sent, bytes(received));
    }

    @Test
    public void everyMessageReadsWhatItWrites()
    {
        IChatComponent text = new ChatComponentText("Red wins");
        text.func_150256_b().func_150238_a(EnumChatFormatting.RED);

        roundTrip(bytes(new MessageOverlayMessage(3, text, 60)), new MessageOverlayMessage());
        roundTrip(bytes(new MessageSelectWeapon("ftt:rifle")), new MessageSelectWeapon());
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

        ByteBuf death = Unpooled.buffer();
        death.writeInt(7);
        death.writeInt(9);
        death.writeByte(FTPlayerData.FTDamageType.GRENADE.ordinal());
        ByteBufUtils.writeUTF8String(death, "ftt:rifle");
        roundTrip(ByteBufUtil.getBytes(death), new MessageDeathMessage());
    }

    @Test
    public void biomesAreSetOnEveryChunkOfTheBox()
    {
        World world = new World(false);
        MessageSyncBiomes.set(world, -1, 0, 0, 1, 200);

        for (int x = -1; x <= 0; x++)
        {
            for (int z = 0; z <= 1; z++)
            {
                assertEquals((byte) 200, world.func_72964_e(x, z).func_76605_m()[255]);
                assertTrue(world.func_72964_e(x, z).field_76643_l);
            }
        }

        assertNotEquals((byte) 200, world.func_72964_e(1, 0).func_76605_m()[0]);
    }
}
