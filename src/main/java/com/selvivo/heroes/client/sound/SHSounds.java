package com.selvivo.heroes.client.sound;

import com.selvivo.heroes.FiskHeroes;

import java.util.Locale;

/**
 * This mod's own sound events. toString gives the sound's name, such as
 * "fiskheroes:item.gun.reload".
 */
public enum SHSounds
{
    BLOCK_SUITAUGMENTOR_INVEST,
    BLOCK_SUITFABRICATOR_LOOP,
    ITEM_GUN_RELOAD,
    ITEM_GUN_RELOAD_DUAL;

    /**
     * Lower-cased with '_' turned to '.': ITEM_GUN_RELOAD_DUAL gives MODID +
     * ":item.gun.reload.dual".
     */
    private final String name = FiskHeroes.MODID + ":" + name().toLowerCase(Locale.ROOT).replace('_', '.');

    @Override
    public String toString()
    {
        return name;
    }
}
