/* Stand-in for the dual-wielding mod's check of which off-hand item a main-hand item allows: that mod can't be had here. */
package mods.battlegear2.api;

import net.minecraft.item.ItemStack;

public interface IAllowItem
{
    boolean allowOffhand(ItemStack main, ItemStack off);
}
