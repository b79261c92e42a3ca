package com.selvivo.fisktag.common.block;

/**
 * A block that only marks a place in a map's schematic, such as a spawn or an objective. Loading a
 * map for a match leaves these out; a preview shows them.
 */
public interface IMarkerBlock
{
}
