/* Stand-in for the engine's render manager: drawing can't be had here. Every player gets the one
   player renderer. The viewing entity and its view angles of the frame are kept; the host sets
   them. */
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

public class RenderManager
{
    public static final RenderManager field_78727_a = new RenderManager();

    public EntityLivingBase field_78734_h;
    public float field_78735_i;
    public float field_78732_j;
    private final RenderPlayer playerRenderer = new RenderPlayer();

    public Render func_78713_a(Entity entity)
    {
        // Non-players get null, unlike the engine, which finds one.
        return entity instanceof EntityPlayer ? playerRenderer : null;
    }

    public FontRenderer func_78716_a()
    {
        return Minecraft.func_71410_x().field_71466_p;
    }
}
