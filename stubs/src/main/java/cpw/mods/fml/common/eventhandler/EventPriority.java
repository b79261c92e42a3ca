/* Stand-in for the loader's listener priorities, first to last: the loader can't be had here. */
package cpw.mods.fml.common.eventhandler;

public enum EventPriority
{
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
