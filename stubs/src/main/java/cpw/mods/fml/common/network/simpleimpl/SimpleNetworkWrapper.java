/* Stand-in for the loader's simple message channel: the loader can't be had here. Messages stay in-process. */
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/**
 * Messages are written to bytes with toBytes as on the wire and kept in PENDING; deliverAll
 * (called by the host) reads each into a new message with fromBytes and hands it to the handler
 * registered for the receiving side.
 */
public class SimpleNetworkWrapper
{
    /** Messages sent and not yet handled, oldest first, on every channel. */
    public static final Queue<Delivery> PENDING = new ConcurrentLinkedQueue<>();
    /** The server's player for the client in this program, who sends what sendToServer sends; set by the host. */
    public static EntityPlayerMP clientPlayer;

    private final String channelName;
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<>();
    private final Map<Class<? extends IMessage>, Integer> discriminators = new HashMap<>();
    private final Map<Side, Map<Integer, IMessageHandler>> handlers = new EnumMap<>(Side.class);

    public SimpleNetworkWrapper(String channelName)
    {
        this.channelName = channelName;
    }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int discriminator, Side side)
    {
        try
        {
            registerMessage(handler.getDeclaredConstructor().newInstance(), type, discriminator, side);
        }
        catch (ReflectiveOperationException e)
        {
            throw new RuntimeException(e);
        }
    }

    /** The handler takes the messages of the type that arrive on the given side. */
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(IMessageHandler<? super REQ, ? extends REPLY> handler, Class<REQ> type, int discriminator, Side side)
    {
        types.put(discriminator, type);
        discriminators.put(type, discriminator);
        handlers.computeIfAbsent(side, s -> new HashMap<>()).put(discriminator, handler);
    }

    private byte[] encode(IMessage message)
    {
        Integer discriminator = discriminators.get(message.getClass());

        if (discriminator == null)
        {
            throw new IllegalArgumentException("Undefined discriminator for message type " + message.getClass().getName() + " in channel " + channelName);
        }

        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(discriminator);
        message.toBytes(buf);
        byte[] data = new byte[buf.readableBytes()];
        buf.readBytes(data);
        return data;
    }

    private static List<EntityPlayerMP> players()
    {
        MinecraftServer server = MinecraftServer.func_71276_C();
        return server == null ? new ArrayList<>() : server.func_71203_ab().field_72404_b;
    }

    public void sendTo(IMessage message, EntityPlayerMP player)
    {
        PENDING.add(new Delivery(this, Side.CLIENT, player, encode(message)));
    }

    public void sendToAll(IMessage message)
    {
        byte[] data = encode(message);

        for (EntityPlayerMP player : players())
        {
            PENDING.add(new Delivery(this, Side.CLIENT, player, data));
        }
    }

    public void sendToDimension(IMessage message, int dimension)
    {
        byte[] data = encode(message);

        for (EntityPlayerMP player : players())
        {
            if (player.field_71093_bK == dimension)
            {
                PENDING.add(new Delivery(this, Side.CLIENT, player, data));
            }
        }
    }

    /** To the players in the point's dimension closer than its range. */
    public void sendToAllAround(IMessage message, NetworkRegistry.TargetPoint point)
    {
        byte[] data = encode(message);

        for (EntityPlayerMP player : players())
        {
            if (player.field_71093_bK == point.dimension && player.func_70092_e(point.x, point.y, point.z) < point.range * point.range)
            {
                PENDING.add(new Delivery(this, Side.CLIENT, player, data));
            }
        }
    }

    public void sendToServer(IMessage message)
    {
        PENDING.add(new Delivery(this, Side.SERVER, clientPlayer, encode(message)));
    }

    /** Handles the pending messages, and any they cause, in order; returns how many. */
    public static int deliverAll()
    {
        int count = 0;
        Delivery delivery;

        while ((delivery = PENDING.poll()) != null)
        {
            delivery.deliver();
            ++count;
        }

        return count;
    }

    /** A message on its way: the side that receives it, and the client's player at the other end. */
    public static final class Delivery
    {
        public final SimpleNetworkWrapper channel;
        public final Side side;
        public final EntityPlayerMP player;
        private final byte[] data;

        Delivery(SimpleNetworkWrapper channel, Side side, EntityPlayerMP player, byte[] data)
        {
            this.channel = channel;
            this.side = side;
            this.player = player;
            this.data = data;
        }

        /** A new message read from the bytes with fromBytes. */
        public IMessage decode()
        {
            ByteBuf buf = Unpooled.wrappedBuffer(data);
            Class<? extends IMessage> type = channel.types.get(buf.readByte() & 255);

            try
            {
                IMessage message = type.getDeclaredConstructor().newInstance();
                message.fromBytes(buf);
                return message;
            }
            catch (ReflectiveOperationException e)
            {
                throw new RuntimeException(e);
            }
        }

        /** Gives the message to its handler on the receiving side; a reply goes back the other way. */
        @SuppressWarnings("unchecked")
        public void deliver()
        {
            IMessageHandler handler = channel.handlers.getOrDefault(side, new HashMap<>()).get(data[0] & 255);

            if (handler == null)
            {
                throw new IllegalStateException("No " + side + " handler for message " + data[0] + " in channel " + channel.channelName);
            }

            // On the client side the context holds no connection here; the loader gives the
            // client's connection.
            MessageContext ctx = new MessageContext(side == Side.SERVER ? player.field_71135_a : null, side);
            IMessage reply = handler.onMessage(decode(), ctx);

            if (reply != null)
            {
                if (side == Side.SERVER)
                {
                    channel.sendTo(reply, player);
                }
                else
                {
                    channel.sendToServer(reply);
                }
            }
        }
    }
}
