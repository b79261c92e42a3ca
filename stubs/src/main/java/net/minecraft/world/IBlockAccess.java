/* Stand-in for the engine's read access to blocks: the engine can't be had here. */
package net.minecraft.world;

/**
 * Only metadata here; the engine's interface has many more getters.
 */
public interface IBlockAccess
{
    int func_72805_g(int x, int y, int z);
}
