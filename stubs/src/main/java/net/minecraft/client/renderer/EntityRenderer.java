/* Stand-in for the engine's world view renderer: drawing can't be had here, so the light map calls
   do nothing. The first-person hand FOV values are kept (they start at 1) and follow, each tick,
   the multiplier that FOVUpdateEvent's handlers leave. */
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.FOVUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class EntityRenderer
{
    public ItemRenderer field_78516_c = new ItemRenderer();
    private float field_78507_R = 1.0F;
    private float field_78506_S = 1.0F;

    /**
     * A client tick: the hand FOV goes half the way to the local player's multiplier, which is 1
     * here (no speed or flying changes it) before the event's handlers, and is kept within 0.1
     * and 1.5.
     */
    public void func_78464_a()
    {
        Minecraft mc = Minecraft.func_71410_x();
        field_78506_S = field_78507_R;

        if (mc.field_71439_g != null)
        {
            FOVUpdateEvent event = new FOVUpdateEvent(mc.field_71439_g, 1.0F);
            MinecraftForge.EVENT_BUS.post(event);
            field_78507_R += (event.newfov - field_78507_R) * 0.5F;
            field_78507_R = Math.max(0.1F, Math.min(field_78507_R, 1.5F));
        }
    }

    public void func_78463_b(double partialTicks)
    {
    }

    public void func_78483_a(double partialTicks)
    {
    }
}
