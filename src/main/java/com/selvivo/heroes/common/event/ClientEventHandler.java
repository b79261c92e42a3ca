package com.selvivo.heroes.common.event;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;

/**
 * Shows messages in the client's chat. Messages may come from any thread and before there is a
 * player to show them to; they wait and are shown on the next client tick with a player.
 */
public class ClientEventHandler
{
    public static final ClientEventHandler INSTANCE = new ClientEventHandler();

    private final List<String> messages = new ArrayList<>();

    public void addMessage(String message)
    {
        synchronized (messages)
        {
            messages.add(message);
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event)
    {
        EntityPlayer player = Minecraft.func_71410_x().field_71439_g;

        if (event.phase == TickEvent.Phase.END && player != null)
        {
            synchronized (messages)
            {
                messages.forEach(t -> player.func_145747_a(new ChatComponentText(t)));
                messages.clear();
            }
        }
    }
}
