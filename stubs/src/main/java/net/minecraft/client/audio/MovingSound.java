/* Stand-in for the engine's sound that is updated every tick while it plays: sound can't be had
   here. It is done playing once field_147668_j is set. */
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

public abstract class MovingSound extends PositionedSound
{
    protected boolean field_147668_j;

    protected MovingSound(ResourceLocation sound)
    {
        super(sound);
    }

    public abstract void func_73660_a();
}
