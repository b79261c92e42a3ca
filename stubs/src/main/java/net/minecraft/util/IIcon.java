/* Stand-in for the engine's texture icon: the engine can't be had here. Drawing does nothing. */
package net.minecraft.util;

public interface IIcon
{
}
