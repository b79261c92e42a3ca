package com.selvivo.heroes.common.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

/**
 * A network channel whose messages handle themselves. Discriminators are handed out in the order
 * the messages are registered, so client and server must register them in the same order.
 */
public class FiskNetworkWrapper extends SimpleNetworkWrapper
{
    /**
     * The next discriminator to hand out. It counts registrations, and a message registered for
     * both sides takes only one.
     */
    private int discriminator;

    public FiskNetworkWrapper(String channel)
    {
        super(channel);
    }

    /**
     * Registers a message received on the given side only.
     */
    public <T extends AbstractMessage<T>> void registerMessage(Class<T> type, Side side)
    {
        // The post-increment gives each one-sided message a number of its own.
        registerMessage(new Handler<T>(), type, discriminator++, side);
    }

    /**
     * Registers a message received on both sides, under one discriminator.
     */
    public <T extends AbstractMessage<T>> void registerMessage(Class<T> type)
    {
        Handler<T> handler = new Handler<>();
        // Both sides share one handler and one discriminator; only the second call moves the
        // counter on.
        registerMessage(handler, type, discriminator, Side.CLIENT);
        registerMessage(handler, type, discriminator++, Side.SERVER);
    }

    private static class Handler<T extends AbstractMessage<T>> implements IMessageHandler<T, IMessage>
    {
        @Override
        public IMessage onMessage(T message, MessageContext context)
        {
            // Stored before receive, which reads it through the helpers.
            message.context = context;
            message.receive();
            // No reply is ever sent.
            return null;
        }
    }
}
