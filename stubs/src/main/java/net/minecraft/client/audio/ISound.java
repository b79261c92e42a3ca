/* Stand-in for the engine's sound: sound can't be had here. */
package net.minecraft.client.audio;

public interface ISound
{
    enum AttenuationType
    {
        NONE, LINEAR
    }
}
