/* Stand-in for the engine's kinds of item use: the engine can't be had here. */
package net.minecraft.item;

public enum EnumAction
{
    none, eat, drink, block, bow
}
