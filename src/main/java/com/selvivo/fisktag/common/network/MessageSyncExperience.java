/*
 * Syncs one player's Experience by id. The sender writes the id and then the experience. The
 * receiver decodes into a new ExperienceImpl and copies it into that player's FTPlayerData
 * experience.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.game.experience.Experience;
import com.selvivo.fisktag.common.game.experience.ExperienceImpl;
import com.selvivo.heroes.common.network.AbstractMessage;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayer;

public class MessageSyncExperience extends AbstractMessage<MessageSyncExperience>
{
    private int id;
    private Experience experience;

    public MessageSyncExperience()
    {
    }

    public MessageSyncExperience(EntityPlayer player, Experience exp)
    {
        id = player.func_145782_y();
        experience = exp;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        id = buf.readInt();
        // Decoding always uses ExperienceImpl, whatever Experience type was written, so its
        // fromBytes must read exactly what the sender's toBytes wrote.
        experience = new ExperienceImpl();
        experience.fromBytes(buf);
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeInt(id);
        experience.toBytes(buf);
    }

    @Override
    public void receive()
    {
        EntityPlayer player = getPlayer(id);

        // If no player with that id exists on the receiving side, the update is dropped.
        if (player != null)
        {
            FTPlayerData.getData(player).getExperience().copyFrom(experience);
        }
    }
}
