/* Stand-in for the engine's open inventory screen on the server: the engine can't be had here. */
package net.minecraft.inventory;

public class Container
{
    /** Would send changed slots to the client; there is no client here. */
    public void func_75142_b()
    {
    }
}
