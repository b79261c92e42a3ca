/* Stand-in for the engine's sound handler: sound can't be had here, so playing does nothing. */
package net.minecraft.client.audio;

public class SoundHandler
{
    public SoundManager field_147694_f = new SoundManager();

    public void func_147682_a(ISound sound)
    {
    }
}
