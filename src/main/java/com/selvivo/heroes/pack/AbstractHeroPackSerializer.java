package com.selvivo.heroes.pack;

import com.selvivo.heroes.pack.exception.HeroPackException;

import java.util.List;

import net.minecraft.util.ResourceLocation;

/**
 * Keeps the text of every object file read during a reload, so that another side can load the
 * same packs from it without the files.
 */
public abstract class AbstractHeroPackSerializer
{
    /**
     * A byte index can tell apart at most 256 loaders.
     */
    public abstract void putData(byte loaderIndex, ResourceLocation id, List<String> lines);

    /**
     * Loads the kept objects into reload; returns the number of packs they came from.
     */
    public abstract int reload(ReloadContainer reload) throws HeroPackException;
}
