/* Stand-in for the engine's player renderer: drawing can't be had here, so nothing is drawn. */
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.player.EntityPlayer;

public class RenderPlayer extends RendererLivingEntity
{
    public void func_82441_a(EntityPlayer player)
    {
    }
}
