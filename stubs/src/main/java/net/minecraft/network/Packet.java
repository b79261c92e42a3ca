/* Stand-in for the engine's network packet: the engine can't be had here. */
package net.minecraft.network;

/**
 * No read, write or handle methods, unlike the engine's.
 */
public abstract class Packet
{
}
