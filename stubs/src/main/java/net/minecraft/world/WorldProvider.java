/* Stand-in for the engine's per-dimension world settings, here only the dimension id: the engine can't be had here. */
package net.minecraft.world;

public class WorldProvider
{
    public int field_76574_g;
}
