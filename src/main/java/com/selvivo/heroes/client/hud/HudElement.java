package com.selvivo.heroes.client.hud;

import com.selvivo.heroes.FiskHeroes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

import org.lwjgl.opengl.GL11;

/**
 * Base of the parts of the heads-up display. The overlay calls preRender before each vanilla
 * element, postRender after it, and updateTick once per client tick.
 */
public class HudElement extends Gui
{
    /**
     * The sheet of small HUD widgets, badges and icons shared by the elements and other screens.
     */
    public static final ResourceLocation WIDGETS = new ResourceLocation(FiskHeroes.MODID, "textures/gui/widgets.png");

    protected final Minecraft mc;

    public HudElement(Minecraft mc)
    {
        this.mc = mc;
    }

    /**
     * Runs before the vanilla element of the given type is drawn; false keeps the vanilla element
     * from being drawn.
     */
    public boolean preRender(RenderGameOverlayEvent.ElementType type, int width, int height, int mouseX, int mouseY, float partialTicks)
    {
        // Returning true by default lets every vanilla element draw.
        return true;
    }

    /**
     * Runs after the vanilla element of the given type is drawn.
     */
    public void postRender(RenderGameOverlayEvent.ElementType type, int width, int height, int mouseX, int mouseY, float partialTicks)
    {
    }

    public void updateTick()
    {
    }

    /**
     * Turns on blending for translucent drawing; finishAlpha turns it off again.
     */
    protected void setupAlpha()
    {
        GL11.glEnable(GL11.GL_BLEND);
        // Alpha test off so faint pixels are blended rather than dropped by the alpha cutoff.
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Leaves alpha test on and blending off, the state setupAlpha changes.
     */
    protected void finishAlpha()
    {
        // Colour reset to white so a tint set while drawing does not carry into later drawing.
        GL11.glColor4f(1, 1, 1, 1);
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        GL11.glDisable(GL11.GL_BLEND);
    }
}
