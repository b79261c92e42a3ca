/*
 * Tells the client to force a weapon and class choice in the weapon selection screen. It sends a
 * class index and an optional weapon key, where a null key travels as an empty string, and on
 * receipt both are stored on the screen's shared instance.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.client.gui.GuiSelectWeapon;
import com.selvivo.heroes.common.network.AbstractMessage;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

public class MessageLoadoutOverride extends AbstractMessage<MessageLoadoutOverride>
{
    private String weaponKey;
    private int classIndex;

    public MessageLoadoutOverride()
    {
    }

    public MessageLoadoutOverride(int index, String weaponKey)
    {
        this.classIndex = index;
        this.weaponKey = weaponKey;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        // The class index travels as an unsigned byte, so it reads back in the range 0 to 255.
        classIndex = buf.readUnsignedByte();
        weaponKey = ByteBufUtils.readUTF8String(buf);
        
        // An empty key is turned back into null, so sending null clears the weapon override.
        if (weaponKey.isEmpty())
        {
            weaponKey = null;
        }
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeByte(classIndex);
        ByteBufUtils.writeUTF8String(buf, weaponKey != null ? weaponKey : "");
    }

    @Override
    public void receive()
    {
        // Both overrides are written onto the single shared GUI instance, whether or not that
        // screen is open.
        GuiSelectWeapon.INSTANCE.weaponOverride.set(weaponKey);
        GuiSelectWeapon.INSTANCE.classOverride = classIndex;
    }
}
