/* Stand-in for the loader's main loading stage given to a mod: the loader can't be had here. */
package cpw.mods.fml.common.event;

public class FMLInitializationEvent
{
}
