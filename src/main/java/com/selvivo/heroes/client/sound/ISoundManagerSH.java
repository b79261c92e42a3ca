package com.selvivo.heroes.client.sound;

import net.minecraft.client.Minecraft;

/**
 * What this mod adds to the engine's sound manager (the manager is patched to implement it when
 * the game loads): access to the sound system, to change a playing sound on the fly.
 */
public interface ISoundManagerSH
{
    SoundSystemSH getSoundSystemSH();

    static ISoundManagerSH get()
    {
        // The cast holds only once the patch is applied; on an unpatched manager it throws
        // ClassCastException.
        return (ISoundManagerSH) Minecraft.func_71410_x().func_147118_V().field_147694_f;
    }

    /**
     * The calls made on the engine's sound system.
     */
    interface SoundSystemSH
    {
        /**
         * Sets how far the playing sound with that id carries.
         */
        void setDistOrRoll(String sourceName, float distance);
    }
}
