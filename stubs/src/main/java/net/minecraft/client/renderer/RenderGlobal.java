/* Stand-in for the engine's world renderer: drawing can't be had here. */
package net.minecraft.client.renderer;

public class RenderGlobal
{
}
