/* Stand-in for the engine's mouse grabber: there is no mouse to grab here. */
package net.minecraft.util;

public class MouseHelper
{
    /**
     * Empty here; the engine's version recentres and releases the mouse.
     */
    public void func_74373_b()
    {
    }
}
