/* Stand-in for the engine's render manager: drawing can't be had here. Every player gets the one
   player renderer. */
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class RenderManager
{
    public static final RenderManager field_78727_a = new RenderManager();

    private final RenderPlayer playerRenderer = new RenderPlayer();

    public Render func_78713_a(Entity entity)
    {
        return entity instanceof EntityPlayer ? playerRenderer : null;
    }
}
