/*
 * Tells clients which bounty target to show for one player. The player's entity id and the target
 * name are written out, decoded on the receiving side, and then applied to that player's
 * FTPlayerData once the entity can be found.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.heroes.common.network.AbstractMessage;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayer;

public class MessageBounty extends AbstractMessage<MessageBounty>
{
    private int id;
    private String bountyName;

    public MessageBounty()
    {
    }

    public MessageBounty(EntityPlayer entity, String bountyName)
    {
        this.id = entity.func_145782_y();
        this.bountyName = bountyName;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        this.id = buf.readInt();
        this.bountyName = readKey(buf);
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeInt(this.id);
        this.writeKey(buf, this.bountyName);
    }

    /**
     * A null key travels as an empty string and is read back as null. Because of this, an empty
     * name and a null name both arrive as null.
     */
    private String readKey(ByteBuf buf)
    {
        String s = ByteBufUtils.readUTF8String(buf);
        return s.isEmpty() ? null : s;
    }

    private void writeKey(ByteBuf buf, String key)
    {
        ByteBufUtils.writeUTF8String(buf, key != null ? key : "");
    }

    @Override
    public void receive()
    {
        // If no player with this entity id is loaded, the update is dropped without any effect.
        EntityPlayer player = this.getPlayer(this.id);

        if (player != null)
        {
            FTPlayerData.getData(player).setBountyTarget(this.bountyName);
        }
    }
}
