/* Stand-in for the engine's sound handler: sound can't be had here, so nothing is heard. It keeps
   the sounds played, and each client tick ticks the moving ones until they are done, as the
   engine's sound manager does; a sound that does not tick is over at the next tick. */
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.List;

public class SoundHandler
{
    public SoundManager field_147694_f = new SoundManager();
    /** The sounds playing, oldest first. */
    private final List<ISound> playing = new ArrayList<>();

    public void func_147682_a(ISound sound)
    {
        playing.add(sound);
    }

    /** One client tick: each moving sound ticks; those done and those that do not tick stop. */
    public void func_73660_a()
    {
        for (ISound sound : new ArrayList<>(playing))
        {
            if (sound instanceof MovingSound)
            {
                ((MovingSound) sound).func_73660_a();
            }

            if (!(sound instanceof MovingSound) || ((MovingSound) sound).field_147668_j)
            {
                playing.remove(sound);
            }
        }
    }
}
