/*
 * Carries no data; on receipt it shows a two-line shuffle alert in HudElementAlerts, tinted with
 * the UI color of the receiving player's team.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.client.gui.HudElementAlerts;
import com.selvivo.fisktag.common.configuration.FTTeam;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.heroes.common.network.AbstractMessage;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.resources.I18n;

public class MessageShuffleAlert extends AbstractMessage<MessageShuffleAlert>
{
    @Override
    public void fromBytes(ByteBuf buf)
    {
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
    }

    @Override
    public void receive()
    {
        // Falls back to white (0xFFFFFF) when the player has no score team.
        int color = ScoreTeam.optional(getPlayer()).map(FTTeam::getUIColor, 0xFFFFFF);

        HudElementAlerts.addAlert(color, I18n.func_135052_a("fisktag.ingame.gamemode.shuffle.line1"), I18n.func_135052_a("fisktag.ingame.gamemode.shuffle.line2"));
    }
}
