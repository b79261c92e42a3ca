/* Stand-in for the engine's sound handler: sound can't be had here, so playing does nothing. */
package net.minecraft.client.audio;

public class SoundHandler
{
    public void func_147682_a(ISound sound)
    {
    }
}
