/* Stand-in for the engine's sound system manager: sound can't be had here. */
package net.minecraft.client.audio;

public class SoundManager
{
}
