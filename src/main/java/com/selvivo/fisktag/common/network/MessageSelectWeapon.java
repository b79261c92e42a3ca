package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.heroes.common.network.AbstractMessage;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

/**
 * Goes both ways: the loadout screen sends the player's choice to the server, and the server sends
 * a forced change back. Either side stores the key as the player's weapon; null means none.
 */
public class MessageSelectWeapon extends AbstractMessage<MessageSelectWeapon>
{
    private String weaponKey;

    public MessageSelectWeapon()
    {
    }

    public MessageSelectWeapon(String weaponKey)
    {
        this.weaponKey = weaponKey;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        weaponKey = ByteBufUtils.readUTF8String(buf);

        // An empty key means no weapon, so a real weapon key can never be empty.
        if (weaponKey.isEmpty())
        {
            weaponKey = null;
        }
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        // Null is sent as an empty string.
        ByteBufUtils.writeUTF8String(buf, weaponKey != null ? weaponKey : "");
    }

    @Override
    public void receive()
    {
        // On the server the sender, on the client the local player. A key the player's class does
        // not allow is replaced by the server's next update of that player.
        FTPlayerData.getData(getPlayer()).weapon.set(weaponKey);
    }
}
