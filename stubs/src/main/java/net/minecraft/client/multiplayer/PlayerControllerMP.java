/* Stand-in for the engine's client-side player controller: the engine can't be had here, so
   nothing is sent to a server; the held item is used on the client as the engine does. */
package net.minecraft.client.multiplayer;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class PlayerControllerMP
{
    /**
     * Uses the held stack; true when the use changed the stack, which then replaces the held one
     * (or empties the slot when used up).
     */
    public boolean func_78769_a(EntityPlayer player, World world, ItemStack stack)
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
}
