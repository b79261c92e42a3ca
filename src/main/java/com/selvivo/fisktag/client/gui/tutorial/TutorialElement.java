package com.selvivo.fisktag.client.gui.tutorial;

import com.selvivo.heroes.client.hud.HudElement;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;

/**
 * One step of the tutorial: a hint shown while it applies to what the player is doing, until the
 * player has done what it asks. It then fades out and is not shown again.
 */
public abstract class TutorialElement
{
    /**
     * Key and mouse icons, 15 pixels square, side by side along the top of the sheet.
     */
    public static final ResourceLocation ICONS = new ResourceLocation("fisktag", "textures/gui/tutorial.png");

    protected final Minecraft mc = Minecraft.func_71410_x();

    /**
     * Set by TutorialHandler.register. It names the step's text "fisktag.tutorial." plus the key.
     */
    String key;
    boolean closed;
    /**
     * This runs from 0 to 1 and is stepped by the handler each tick. prevVisibility holds the last
     * tick's value so drawing can blend between ticks.
     */
    float visibility;
    float prevVisibility;

    /**
     * Marks the step as done.
     */
    public void close()
    {
        // The hint does not vanish at once. The handler fades it out and only then counts the step
        // complete.
        closed = true;
    }

    /**
     * Whether the step fits what the player is doing now.
     */
    protected abstract boolean isAvailable(EntityPlayer player);

    /**
     * Runs each tick while the step is the one shown; a step that sees its task done closes
     * itself here.
     */
    protected void tick(EntityPlayer player)
    {
    }

    /**
     * Draws the hint centred on x, with its top at y.
     */
    protected abstract void render(HudElement gui, int x, int y, float alpha);
}
