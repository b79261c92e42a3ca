/* Stand-in for the engine's texture icon: the engine can't be had here. */
package net.minecraft.util;

/**
 * Empty here; the engine's icon has size and texture-coordinate getters.
 */
public interface IIcon
{
}
