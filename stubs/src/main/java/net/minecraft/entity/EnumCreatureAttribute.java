/* Stand-in for the engine's creature kinds: the engine can't be had here. */
package net.minecraft.entity;

public enum EnumCreatureAttribute
{
    UNDEFINED, UNDEAD, ARTHROPOD
}
