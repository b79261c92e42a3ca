/* Stand-in for the engine's entity renderer: drawing can't be had here. */
package net.minecraft.client.renderer.entity;

public abstract class Render
{
}
