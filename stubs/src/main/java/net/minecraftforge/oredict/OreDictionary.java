/* Stand-in for the mod loader's ore dictionary: the loader can't be had here. */
package net.minecraftforge.oredict;

public class OreDictionary
{
    public static final int WILDCARD_VALUE = 32767;
}
