/*
 * Sends a configuration key, and on receipt sets it on the receiving world's FTMapData. A null key
 * is sent as an empty string and reads back as null, so an empty key cannot be sent as itself.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.heroes.common.network.AbstractMessage;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

/**
 * The key of the world's FiskTag configuration, or null for none.
 */
public class MessageSetConfiguration extends AbstractMessage<MessageSetConfiguration>
{
    private String configKey;

    public MessageSetConfiguration()
    {
    }

    public MessageSetConfiguration(String configKey)
    {
        this.configKey = configKey;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        configKey = ByteBufUtils.readUTF8String(buf);

        if (configKey.isEmpty())
        {
            configKey = null;
        }
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        ByteBufUtils.writeUTF8String(buf, configKey != null ? configKey : "");
    }

    @Override
    public void receive()
    {
        // The key is stored as received, with no lookup in FiskTagConfigRegistry.
        FTMapData.get(getWorld()).setConfig(configKey);
    }
}
