package com.selvivo.heroes.client.render.equipment;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.opengl.GL11;

/**
 * Draws a reward gem turning above a player's head, unless a RenderEquipmentEvent handler cancels
 * it.
 */
public class RewardGemRenderer
{
    /**
     * Call with the player's feet at the origin.
     */
    public void render(EntityPlayer player, float partialTicks)
    {
        // Forge's post returns true when a handler cancelled the event.
        if (MinecraftForge.EVENT_BUS.post(new RenderEquipmentEvent(player, this)))
        {
            return;
        }

        float size = 0.15F;
        Tessellator tessellator = Tessellator.field_78398_a;

        GL11.glPushMatrix();
        GL11.glTranslatef(0, player.field_70131_O + 0.4F, 0);
        // Turns 4 degrees for each unit of the count plus partialTicks, so a full turn takes 90.
        GL11.glRotatef((player.field_70173_aa + partialTicks) * 4, 0, 1, 0);
        // Off so the flat colour shows; switched back on before returning, as later drawing
        // expects.
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        tessellator.func_78371_b(GL11.GL_TRIANGLES);
        tessellator.func_78378_d(0x40E0D0);

        // An octahedron: four faces meet at the top corner, four at the bottom one.
        for (int i = 0; i < 4; ++i)
        {
            // Each i joins one corner of the middle square to the next: i = 0 goes from (size, 0)
            // to (0, size).
            float x0 = i == 0 ? size : i == 2 ? -size : 0;
            float z0 = i == 1 ? size : i == 3 ? -size : 0;
            float x1 = i == 3 ? size : i == 1 ? -size : 0;
            float z1 = i == 0 ? size : i == 2 ? -size : 0;

            tessellator.func_78377_a(0, size * 1.5F, 0);
            tessellator.func_78377_a(x0, 0, z0);
            tessellator.func_78377_a(x1, 0, z1);
            // The bottom face lists the same edge in reverse, so seen from outside both faces wind
            // the same way.
            tessellator.func_78377_a(0, -size * 1.5F, 0);
            tessellator.func_78377_a(x1, 0, z1);
            tessellator.func_78377_a(x0, 0, z0);
        }

        tessellator.func_78381_a();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glPopMatrix();
    }
}
