package com.selvivo.heroes.common.network;

import com.selvivo.heroes.FiskHeroes;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/**
 * A message of this mod's channels. On arrival, FiskNetworkWrapper stores the context and calls
 * receive.
 */
public abstract class AbstractMessage<T extends AbstractMessage<T>> implements IMessage
{
    /**
     * FiskNetworkWrapper's handler sets this right before receive, so the helpers below work only
     * from inside receive.
     */
    protected MessageContext context;

    public abstract void receive();

    /**
     * On the server the player who sent the message, on a client its own player.
     */
    protected EntityPlayer getPlayer()
    {
        return context.side.isServer() ? context.getServerHandler().field_147369_b : FiskHeroes.proxy.getPlayer();
    }

    protected World getWorld()
    {
        // On the server this is the sender's world; on a client it is the world being played.
        return getPlayer().field_70170_p;
    }

    /**
     * The entity with that id in getWorld(), if it is of the given type; otherwise null.
     */
    protected <E extends Entity> E getEntity(Class<E> type, int id)
    {
        // The id is looked up only in the world of the receiving side's player.
        Entity entity = getWorld().func_73045_a(id);
        return type.isInstance(entity) ? type.cast(entity) : null;
    }

    protected EntityPlayer getPlayer(int id)
    {
        return getEntity(EntityPlayer.class, id);
    }

    /**
     * The player a message is about. The server takes the one who sent it rather than trusting
     * the id; a client looks the id up.
     */
    protected EntityPlayer getSender(int id)
    {
        return context.side.isServer() ? getPlayer() : getPlayer(id);
    }
}
