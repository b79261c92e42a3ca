/* Stand-in for the dual-wielding mod's mark of items that may be held in the off hand: that mod can't be had here. */
package mods.battlegear2.api;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public interface IOffhandWield
{
    boolean isOffhandWieldable(ItemStack stack, EntityPlayer player);
}
