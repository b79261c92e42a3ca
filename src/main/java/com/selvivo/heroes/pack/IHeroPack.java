package com.selvivo.heroes.pack;

import java.util.Map;

import net.minecraft.util.ResourceLocation;

/**
 * The objects a hero pack holds, one map by id for each type of object its loaders read.
 */
public interface IHeroPack
{
    <T> Map<ResourceLocation, T> getObjects(Class<T> type);
}
