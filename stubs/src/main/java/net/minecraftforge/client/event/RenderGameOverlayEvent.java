/* Stand-in for the loader's in-game overlay drawing event: the loader can't be had here. Posted
   before (Pre, which can be cancelled to leave the element out) and after each element. */
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Cancelable;
import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.client.gui.ScaledResolution;

/**
 * The loader also has Text and Chat subclasses of this event; here only Pre and Post exist.
 */
public class RenderGameOverlayEvent extends Event
{
    public final float partialTicks;
    public final ScaledResolution resolution;
    public final int mouseX;
    public final int mouseY;
    public final ElementType type;

    public RenderGameOverlayEvent(float partialTicks, ScaledResolution resolution, int mouseX, int mouseY)
    {
        this.partialTicks = partialTicks;
        this.resolution = resolution;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.type = ElementType.ALL;
    }

    private RenderGameOverlayEvent(RenderGameOverlayEvent parent, ElementType type)
    {
        this.partialTicks = parent.partialTicks;
        this.resolution = parent.resolution;
        this.mouseX = parent.mouseX;
        this.mouseY = parent.mouseY;
        this.type = type;
    }

    /**
     * The loader's enum also has PORTAL, BOSSHEALTH, TEXT, JUMPBAR, DEBUG and other elements.
     */
    public static enum ElementType
    {
        ALL, HELMET, CROSSHAIRS, ARMOR, HEALTH, FOOD, AIR, HOTBAR, EXPERIENCE, CHAT, PLAYER_LIST
    }

    @Cancelable
    public static class Pre extends RenderGameOverlayEvent
    {
        public Pre(RenderGameOverlayEvent parent, ElementType type)
        {
            super(parent, type);
        }
    }

    public static class Post extends RenderGameOverlayEvent
    {
        public Post(RenderGameOverlayEvent parent, ElementType type)
        {
            super(parent, type);
        }
    }
}
