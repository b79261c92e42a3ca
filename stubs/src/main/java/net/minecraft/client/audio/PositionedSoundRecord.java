/* Stand-in for the engine's positioned sound: sound can't be had here. */
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

public class PositionedSoundRecord implements ISound
{
    public static PositionedSoundRecord func_147674_a(ResourceLocation sound, float pitch)
    {
        // The sound and pitch are dropped here; the engine's record keeps them to play.
        return new PositionedSoundRecord();
    }
}
