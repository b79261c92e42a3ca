package com.selvivo.heroes.common.interaction;

import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.HeroTracker;
import com.selvivo.heroes.common.interaction.key.KeyPressBase;
import com.selvivo.heroes.common.network.MessageInteraction;
import com.selvivo.heroes.common.network.SHNetworkManager;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * The registered interactions, known on both sides by their registration order, and the way an
 * interaction goes from the client that starts it to the server and on to other clients.
 */
public class Interaction
{
    /**
     * An interaction's index here is its id in MessageInteraction, so removing or reordering an
     * entry changes every later id.
     */
    private static final List<InteractionBase> INTERACTIONS = new ArrayList<>();

    /**
     * Both sides must register the same interactions in the same order.
     */
    public static void register(InteractionBase interaction)
    {
        INTERACTIONS.add(interaction);
    }

    /**
     * On the client: runs every interaction that listens to the info's type and whose
     * requirements the player meets.
     */
    private static void interact(EntityPlayer player, InteractionInfo info)
    {
        // The hero can be null; hasModifiers then passes only interactions that need no modifiers.
        Hero hero = HeroTracker.get(player);

        // Goes by index, because the index is the id that is sent on.
        for (int i = 0; i < INTERACTIONS.size(); ++i)
        {
            if (INTERACTIONS.get(i).listensTo(info.type))
            {
                interact(i, player, hero, info);
            }
        }
    }

    /**
     * Runs the interaction on the client if the player meets its requirements, and sends it to
     * the server if it syncs.
     */
    private static void interact(int id, EntityPlayer player, Hero hero, InteractionInfo info)
    {
        InteractionBase interaction = INTERACTIONS.get(id);

        // The modifiers are checked first, so clientRequirements never runs for a hero that lacks
        // them.
        if (interaction.hasModifiers(player, hero) && interaction.clientRequirements(player, hero, info))
        {
            // KeyPressBase turns syncing off, so key presses stay on this client unless a subclass
            // turns it back on.
            if (interaction.syncWithServer())
            {
                SHNetworkManager.wrapper.sendToServer(new MessageInteraction(player, id, info));
            }

            // The client passes its own player as clientPlayer.
            interaction.receive(player, player, info, Side.CLIENT);
        }
    }

    /**
     * On the server, for an interaction a client sent: checked again here, since the client can't
     * be trusted (an unknown id is dropped), then run and passed on to the clients around its
     * target point.
     */
    public static void receiveFromClient(EntityPlayer sender, int id, InteractionInfo info)
    {
        InteractionBase interaction = id >= 0 && id < INTERACTIONS.size() ? INTERACTIONS.get(id) : null;
        Hero hero = HeroTracker.get(sender);

        // listensTo is asked again here, so a sent id can't run an interaction under a type it
        // doesn't listen to.
        if (interaction != null && interaction.listensTo(info.type) && interaction.hasModifiers(sender, hero) && interaction.serverRequirements(sender, hero, info))
        {
            // On the server, clientPlayer is always null.
            interaction.receive(sender, null, info, Side.SERVER);
            NetworkRegistry.TargetPoint point = interaction.getTargetPoint(sender, info);

            // Compared by reference: only the TARGET_NONE instance itself stops the send; a new
            // TargetPoint with the same values is still sent.
            if (point != InteractionBase.TARGET_NONE)
            {
                // The point can include the sender's own client; receiveFromServer drops it there.
                SHNetworkManager.wrapper.sendToAllAround(new MessageInteraction(sender, id, info), point);
            }
        }
    }

    /**
     * On a client, for an interaction the server passed on; the client that started it has run
     * it already.
     */
    public static void receiveFromServer(EntityPlayer sender, EntityPlayer clientPlayer, int id, InteractionInfo info)
    {
        // The sender's own client skips it, having run it already in interact.
        if (sender != clientPlayer)
        {
            INTERACTIONS.get(id).receive(sender, clientPlayer, info, Side.CLIENT);
        }
    }

    /**
     * Turns the client's clicks and key presses into interactions. Goes on the Forge bus and the
     * loader's bus.
     */
    public static class EventHandler
    {
        /**
         * Runs ahead of handlers that cancel block clicks, so that clicking a block still counts
         * as an interaction.
         */
        @SubscribeEvent(priority = EventPriority.HIGH)
        public void onPlayerInteract(PlayerInteractEvent event)
        {
            if (event.entityPlayer.field_70170_p.field_72995_K)
            {
                // Only right clicks, in the air or on a block, become interactions; other actions
                // are ignored.
                if (event.action == PlayerInteractEvent.Action.RIGHT_CLICK_AIR)
                {
                    interact(event.entityPlayer, new InteractionInfo(InteractionType.RIGHT_CLICK_AIR));
                }
                else if (event.action == PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK)
                {
                    // The block position goes into the info; a click in the air keeps 0, 0, 0.
                    interact(event.entityPlayer, new InteractionInfo(InteractionType.RIGHT_CLICK_BLOCK, event.x, event.y, event.z));
                }
            }
        }

        @SubscribeEvent
        @SideOnly(Side.CLIENT)
        public void onClientTick(TickEvent.ClientTickEvent event)
        {
            Minecraft mc = Minecraft.func_71410_x();
            EntityPlayer player = mc.field_71439_g;

            // Acts only in the END phase, so once per tick, and only while there is a player.
            if (event.phase == TickEvent.Phase.END && player != null && mc.field_71462_r == null)
            {
                Hero hero = HeroTracker.get(player);

                // Without a hero, no key interaction runs.
                if (hero != null)
                {
                    for (int i = 0; i < INTERACTIONS.size(); ++i)
                    {
                        InteractionBase interaction = INTERACTIONS.get(i);
                        KeyBinding key;

                        // getKey is called only for KeyPressBase entries; a null key means the
                        // hero has none.
                        if (interaction instanceof KeyPressBase && (key = ((KeyPressBase) interaction).getKey(player, hero)) != null && key.func_151468_f())
                        {
                            // listensTo is not asked, since every KeyPressBase listens to
                            // KEY_PRESS.
                            interact(i, player, hero, new InteractionInfo(InteractionType.KEY_PRESS));
                        }
                    }
                }
            }
        }
    }
}
