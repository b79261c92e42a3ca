/* Stand-in for the engine's connection: the engine can't be had here, so there is no connection. */
package net.minecraft.network;

public class NetworkManager
{
}
