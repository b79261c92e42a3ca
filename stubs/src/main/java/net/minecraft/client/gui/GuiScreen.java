/* Stand-in for the engine's screen: drawing can't be had here. Set-up (with the loader's
   InitGuiEvent.Post after it), button clicks and button drawing calls are the engine's. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Mouse;

public class GuiScreen extends Gui
{
    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    protected List field_146292_n = new ArrayList();
    protected FontRenderer field_146289_q;
    protected static RenderItem field_146296_j = new RenderItem();
    public boolean field_146291_p;

    public void func_146280_a(Minecraft mc, int width, int height)
    {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(this, field_146292_n));
    }

    public void func_73866_w_()
    {
    }

    public void func_73876_c()
    {
    }

    protected void func_146284_a(GuiButton button)
    {
    }

    protected void func_73864_a(int mouseX, int mouseY, int mouseButton)
    {
        if (mouseButton == 0)
        {
            for (Object o : field_146292_n)
            {
                GuiButton button = (GuiButton) o;

                // Unlike the engine, no click sound plays and no selected button is kept.
                if (button.func_146116_c(field_146297_k, mouseX, mouseY))
                {
                    func_146284_a(button);
                }
            }
        }
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        for (Object o : field_146292_n)
        {
            ((GuiButton) o).func_146112_a(field_146297_k, mouseX, mouseY);
        }
    }

    public void func_146276_q_()
    {
    }

    protected void drawHoveringText(List text, int x, int y, FontRenderer font)
    {
    }

    public boolean func_73868_f()
    {
        return true;
    }

    /** Handles the queued mouse events; there is no keyboard event queue here. */
    public void func_146269_k()
    {
        if (Mouse.isCreated())
        {
            while (Mouse.next())
            {
                func_146274_d();
            }
        }
    }

    /** A button press at the event's place, scaled from the display to the screen, is a click. */
    public void func_146274_d()
    {
        int x = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int y = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;

        // Only presses count here; the engine also handles releases and drags.
        if (Mouse.getEventButtonState())
        {
            func_73864_a(x, y, Mouse.getEventButton());
        }
    }
}
