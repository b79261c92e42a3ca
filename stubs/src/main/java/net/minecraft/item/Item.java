/* Stand-in for the engine's item type: the engine can't be had here. */
package net.minecraft.item;

import net.minecraft.util.IIcon;

public class Item
{
    protected IIcon field_77791_bV;

    public IIcon func_77617_a(int damage)
    {
        return field_77791_bV;
    }
}
