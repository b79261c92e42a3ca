/*
 * Replaces the vanilla survival bars with a team-colored health bar over the hotbar while the map
 * is active, and adds a thin bar above it that shrinks as the player's recoil value grows.
 * updateTick feeds the player's data into the HealthBarRenderer on each unpaused tick, and
 * preRender draws it during the hotbar pass.
 */
package com.selvivo.fisktag.client.gui;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.configuration.FTTeam;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.client.hud.HudElement;
import com.selvivo.heroes.common.data.var.Vars;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;

import org.lwjgl.opengl.GL11;

public class HudElementHealth extends HudElement
{
    private final HealthBarRenderer renderer = new HealthBarRenderer();

    public HudElementHealth(Minecraft mc)
    {
        super(mc);
    }

    @Override
    public boolean preRender(ElementType type, int width, int height, int mouseX, int mouseY, float partialTicks)
    {
        // Vanilla health, armor, air, food and experience get false while the map is active and
        // true otherwise.
        if (type == ElementType.HEALTH || type == ElementType.ARMOR || type == ElementType.AIR || type == ElementType.FOOD || type == ElementType.EXPERIENCE)
        {
            return !FTMapData.get(mc.field_71441_e).isActive();
        }
        else if (type == ElementType.HOTBAR && FTMapData.get(mc.field_71441_e).isActive())
        {
            // A player who is not playing gets false for the hotbar while the map is active, with
            // no custom bar drawn.
            if (!FTHelper.isPlaying(mc.field_71439_g))
            {
                return false;
            }

            setupAlpha();
            Tessellator tessellator = Tessellator.field_78398_a;
            final int barHeight = 30;

            int x = width / 2;
            // The 30-pixel bar sits 8 pixels above the bottom edge.
            int y = height - barHeight - 8;
            // Falls back to -1 when the player has no score team.
            int color = ScoreTeam.optional(mc.field_71439_g).map(FTTeam::getUIColor, -1);

            renderer.render(x, y, field_73735_i, barHeight, color, 1);

            // Recoil 0 gives 1 and no extra bar; recoil 0.25 gives a 30-pixel bar out of the 40
            // maximum.
            float intactFraction = 1 - Vars.RECOIL.interpolate(mc.field_71439_g).floatValue();

            if (intactFraction < 1)
            {
                float barWidth = 40;
                int thickness = 2;

                // The left edge stays at x minus 20 and the bar shrinks from the right.
                x = (int) (x - barWidth / 2);
                y -= 6;

                barWidth *= intactFraction;

                // Texturing is turned off so the quad draws as a flat white color, and it is
                // turned back on right after.
                GL11.glDisable(GL11.GL_TEXTURE_2D);
                GL11.glShadeModel(GL11.GL_SMOOTH);

                tessellator.func_78382_b();
                tessellator.func_78378_d(-1);
                tessellator.func_78377_a(x + barWidth, y + thickness, field_73735_i);
                tessellator.func_78377_a(x + barWidth, y, field_73735_i);
                tessellator.func_78377_a(x, y, field_73735_i);
                tessellator.func_78377_a(x, y + thickness, field_73735_i);
                tessellator.func_78381_a();

                GL11.glShadeModel(GL11.GL_FLAT);
                GL11.glEnable(GL11.GL_TEXTURE_2D);
            }

            finishAlpha();
            return false;
        }
        return true;
    }

    @Override
    public void updateTick()
    {
        if (!mc.func_147113_T())
        {
            renderer.update(FTPlayerData.getData(mc.field_71439_g));
        }
    }
}
