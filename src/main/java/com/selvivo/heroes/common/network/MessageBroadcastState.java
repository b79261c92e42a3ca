/*
 * Applies a full snapshot of a player's hero state on the receiving side. The constructor captures
 * the player's entity id and the fisktag broadcast data, and the inherited fields are filled by
 * MessageSyncBase. On receive, the player is looked up by id, its size is reapplied, and each
 * piece of state is copied onto its SHPlayerData and SHEntityData.
 */
package com.selvivo.heroes.common.network;

import com.selvivo.fisktag.FTBroadcastData;
import com.selvivo.heroes.common.data.SHEntityData;
import com.selvivo.heroes.common.data.SHPlayerData;
import com.selvivo.heroes.common.data.type.PlayerSize;
import com.selvivo.heroes.util.TemperatureHelper;

import io.netty.buffer.ByteBuf;

import java.util.Collections;

import net.minecraft.entity.player.EntityPlayer;

public class MessageBroadcastState extends MessageSyncBase<MessageBroadcastState>
{
    private int id;

    private FTBroadcastData fisktagData;

    public MessageBroadcastState()
    {
    }

    public MessageBroadcastState(EntityPlayer player)
    {
        super(player);
        id = player.func_145782_y();
        fisktagData = new FTBroadcastData(player);
    }

    /**
     * Reads in exactly the order toBytes writes: id, then fisktag data, then the base fields.
     * Reordering either method alone would misread every field that follows.
     */
    @Override
    public void fromBytes(ByteBuf buf)
    {
        id = buf.readInt();
        fisktagData = new FTBroadcastData(buf);
        super.fromBytes(buf);
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeInt(id);
        fisktagData.toBytes(buf);
        super.toBytes(buf);
    }

    @Override
    public void receive()
    {
        // A null result means no matching player exists here, so the whole message is dropped.
        EntityPlayer player = getSender(id);

        if (player != null)
        {
            SHPlayerData data = SHPlayerData.getData(player);

            // Size is applied before the new data is assigned, so it is worked out from the
            // player's state as it stood before this message.
            PlayerSize.get(player).apply(player);

            data.dataContainer = dataContainer;
            data.arrowCollection = arrowCollection;
            data.vanityCollection = vanityCollection;
            data.wornSuit = wornSuit;

            if (!activeEffects.isEmpty())
            {
                // Effects are sorted in place by their natural ordering before being handed to the
                // entity data.
                Collections.sort(activeEffects);
            }

            SHEntityData.getData(player).activeEffects = activeEffects;

            // Sets the received temperature without the notify path that the normal setter would
            // take.
            TemperatureHelper.setTemperatureWithoutNotify(player, temperature);

            fisktagData.accept(player);
        }
    }
}
