/* Stand-in for the loader's Forge entry point with its event bus: the loader can't be had here. */
package net.minecraftforge.common;

import cpw.mods.fml.common.eventhandler.EventBus;

public class MinecraftForge
{
    /** The bus for game events (entities, worlds, blocks), apart from the loader's own bus. */
    public static final EventBus EVENT_BUS = new EventBus();
}
