/*
 * Sends a player's PlayerState by id. The receiver sets it on that player's FTPlayerData and, when
 * that player is the local client player, resets SpectatorHandler.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.client.SpectatorHandler;
import com.selvivo.heroes.FiskHeroes;
import com.selvivo.heroes.common.network.AbstractMessage;
import com.selvivo.heroes.util.FiskServerUtils;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayer;

public class MessageSyncPlayerState extends AbstractMessage<MessageSyncPlayerState>
{
    private FTPlayerData.PlayerState state;
    private int id;

    public MessageSyncPlayerState()
    {
    }

    public MessageSyncPlayerState(EntityPlayer player, FTPlayerData.PlayerState s)
    {
        id = player.func_145782_y();
        state = s;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        id = buf.readInt();
        // The state arrives as an unsigned byte index into PlayerState.values(), so both sides
        // need the same constant order.
        state = FiskServerUtils.get(FTPlayerData.PlayerState.values(), buf.readUnsignedByte());
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeInt(id);
        // Only the low 8 bits of the ordinal are written, matching the unsigned byte read back in
        // fromBytes.
        buf.writeByte(state.ordinal());
    }

    @Override
    public void receive()
    {
        EntityPlayer player = getPlayer(id);

        if (player != null)
        {
            FTPlayerData.getData(player).setState(state);

            // The spectator reset happens only when the local player's own state changes, not when
            // another player's does.
            if (FiskHeroes.proxy.isClientPlayer(player))
            {
                SpectatorHandler.reset();
            }
        }
    }
}
