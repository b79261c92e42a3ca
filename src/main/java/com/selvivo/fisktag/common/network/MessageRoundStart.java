/*
 * Announces the start of a round on the client. The map's name and author and the gamemode are
 * sent, a HUD announcement is started with them, and the match-start sound trigger is dispatched
 * for the receiving player.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.client.gui.HudElementRoundAnnouncement;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.game.FTMap;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.heroes.client.pack.json.sound.SoundTrigger;
import com.selvivo.heroes.common.network.AbstractMessage;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

public class MessageRoundStart extends AbstractMessage<MessageRoundStart>
{
    private String mapName;
    private String authorName;
    private Gamemode gamemode;
    
    public MessageRoundStart()
    {
    }
    
    public MessageRoundStart(FTMap map, Gamemode gamemode)
    {
        // The names are taken from the map when the message is built. Unlike the key-based
        // messages, they are later written without any null substitution.
        this.mapName = map.getName();
        this.authorName = map.getAuthor();
        this.gamemode = gamemode;
    }
    
    @Override
    public void fromBytes(ByteBuf buf)
    {
        mapName = ByteBufUtils.readUTF8String(buf);
        authorName = ByteBufUtils.readUTF8String(buf);
        // The gamemode travels as its id byte and is turned back into a Gamemode through
        // Gamemode.get.
        gamemode = Gamemode.get(buf.readByte());
    }
    
    @Override
    public void toBytes(ByteBuf buf)
    {
        ByteBufUtils.writeUTF8String(buf, mapName);
        ByteBufUtils.writeUTF8String(buf, authorName);
        buf.writeByte(gamemode.id);
    }
    
    @Override
    public void receive()
    {
        HudElementRoundAnnouncement.startAnnouncement(mapName, authorName, gamemode);
        // The sound goes through the config's dispatcher for the local player, after the
        // announcement has been started.
        FiskTagConfig.dispatchSound(getPlayer(), SoundTrigger.MATCH_START);
    }
}
