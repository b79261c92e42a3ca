/* Stand-in for the engine's creative inventory tab: the engine can't be had here. */
package net.minecraft.creativetab;

import java.util.List;

import net.minecraft.item.Item;

public class CreativeTabs
{
    public static final CreativeTabs field_78030_b = new CreativeTabs("buildingBlocks");
    public static final CreativeTabs field_78037_j = new CreativeTabs("combat");

    /**
     * Unlike the engine's, the label is ignored.
     */
    public CreativeTabs(String label)
    {
    }

    /** The item on the tab's icon; the engine's own tabs show none here. */
    public Item func_78016_d()
    {
        return null;
    }

    /** Fills the list with the stacks the tab shows; the engine's own tabs show none here. */
    public void func_78018_a(List list)
    {
    }
}
