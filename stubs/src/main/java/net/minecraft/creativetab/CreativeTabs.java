/* Stand-in for the engine's creative inventory tab: the engine can't be had here. */
package net.minecraft.creativetab;

public class CreativeTabs
{
    public CreativeTabs(String label)
    {
    }
}
