/* Stand-in for the engine's client-side player controller: the engine can't be had here. What it
   sends reaches the server's player for this client (SimpleNetworkWrapper.clientPlayer, set by the
   host) at once: the use of the held item, its release and attacks; each is then done on the
   client as the engine does. */
package net.minecraft.client.multiplayer;

import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class PlayerControllerMP
{
    /**
     * Uses the held stack on the server's player (the engine's use packet), then on the client;
     * true when the client's use changed the stack.
     */
    public boolean func_78769_a(EntityPlayer player, World world, ItemStack stack)
    {
        EntityPlayerMP sender = SimpleNetworkWrapper.clientPlayer;

        if (sender != null && sender.field_71071_by.func_70448_g() != null)
        {
            use(sender, sender.field_70170_p, sender.field_71071_by.func_70448_g());
        }

        return use(player, world, stack);
    }

    /**
     * Uses the stack; true when the use changed it, and then the result replaces the held one (or
     * empties the slot when used up).
     */
    private static boolean use(EntityPlayer player, World world, ItemStack stack)
    {
        int size = stack.field_77994_a;
        ItemStack result = stack.func_77973_b().func_77659_a(stack, world, player);

        if (result == stack && (result == null || result.field_77994_a == size))
        {
            return false;
        }

        player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = result;

        if (result != null && result.field_77994_a == 0)
        {
            player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = null;
        }

        return true;
    }

    /** Stops using the held item on the server's player (the engine's release packet) and on the client. */
    public void func_78766_c(EntityPlayer player)
    {
        if (SimpleNetworkWrapper.clientPlayer != null)
        {
            SimpleNetworkWrapper.clientPlayer.func_71034_by();
        }

        player.func_71034_by();
    }

    /** Attacks the entity: the server's player attacks the server's entity of the same id, then the client's player attacks it. */
    public void func_78764_a(EntityPlayer player, Entity target)
    {
        EntityPlayerMP sender = SimpleNetworkWrapper.clientPlayer;
        Entity seen = sender == null ? null : sender.field_70170_p.func_73045_a(target.func_145782_y());

        if (seen != null)
        {
            sender.func_71059_n(seen);
        }

        player.func_71059_n(target);
    }
}
