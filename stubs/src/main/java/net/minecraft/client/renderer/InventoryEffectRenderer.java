/* Stand-in for the engine's inventory screen with potion effects beside it: the engine can't be had
   here. */
package net.minecraft.client.renderer;

import net.minecraft.client.gui.GuiScreen;

public abstract class InventoryEffectRenderer extends GuiScreen
{
}
