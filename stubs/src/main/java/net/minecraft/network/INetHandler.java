/* Stand-in for the engine's connection handler type: the engine can't be had here. */
package net.minecraft.network;

/**
 * Empty here; the engine's has disconnect callbacks.
 */
public interface INetHandler
{
}
