package com.selvivo.heroes.common.event;

import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.item.weapon.IScopeWeapon;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;
import net.minecraftforge.client.event.FOVUpdateEvent;

/**
 * Shows messages in the client's chat. Messages may come from any thread and before there is a
 * player to show them to; they wait and are shown on the next client tick with a player. Also
 * zooms the view in as a held scope weapon's scope comes up.
 */
public class ClientEventHandler
{
    public static final ClientEventHandler INSTANCE = new ClientEventHandler();

    private final List<String> messages = new ArrayList<>();

    public void addMessage(String message)
    {
        // Locked because callers on other threads may add while onClientTick drains the list.
        synchronized (messages)
        {
            messages.add(message);
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event)
    {
        EntityPlayer player = Minecraft.func_71410_x().field_71439_g;

        // With no player the messages stay queued. Draining only in END keeps it to one pass per
        // tick.
        if (event.phase == TickEvent.Phase.END && player != null)
        {
            synchronized (messages)
            {
                // Shown and cleared under the same lock, so a message added meanwhile is neither
                // lost nor shown twice.
                messages.forEach(t -> player.func_145747_a(new ChatComponentText(t)));
                messages.clear();
            }
        }
    }

    /**
     * The field of view goes from the player's own to the scope's zoom times it as the scope timer
     * rises.
     */
    @SubscribeEvent
    public void onFOVUpdate(FOVUpdateEvent event)
    {
        ItemStack stack = event.entity.func_70694_bm();

        if (IScopeWeapon.hasScope(stack))
        {
            // Example: zoom 0.5 with the timer at 0.5 scales the FOV by 1 - 0.5 × 0.5 = 0.75. At
            // timer 1 it is 0.5.
            event.newfov *= 1 - (1 - ((IScopeWeapon) stack.func_77973_b()).getScopeZoom(stack)) * Vars.SCOPE_TIMER.get(event.entity);
        }
    }
}
