/* Stand-in for the engine's game settings: the engine can't be had here. */
package net.minecraft.client.settings;

public class GameSettings
{
    public int field_74320_O;
}
