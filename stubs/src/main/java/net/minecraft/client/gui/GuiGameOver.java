/* Stand-in for the engine's death screen: the engine can't be had here. */
package net.minecraft.client.gui;

public class GuiGameOver extends GuiScreen
{
}
