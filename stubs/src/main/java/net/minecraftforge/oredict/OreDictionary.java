/* Stand-in for the loader's ore dictionary, here only its any-damage value: the loader can't be had here. */
package net.minecraftforge.oredict;

public class OreDictionary
{
    public static final int WILDCARD_VALUE = Short.MAX_VALUE;
}
