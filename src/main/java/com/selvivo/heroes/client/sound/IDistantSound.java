package com.selvivo.heroes.client.sound;

/**
 * A sound that carries farther or less far than the engine's usual distance.
 */
public interface IDistantSound
{
    /**
     * The distance the sound carries, in blocks; infinite for one heard everywhere.
     */
    float getSoundRange();
}
