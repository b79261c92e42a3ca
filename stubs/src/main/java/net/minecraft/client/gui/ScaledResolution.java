/* Stand-in for the engine's scaled screen size: the engine can't be had here. The GUI scale is the
   largest that keeps the scaled screen at least 320x240, capped by the GUI scale setting (0 is
   auto). */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.util.MathHelper;

public class ScaledResolution
{
    private final int field_78333_a;
    private final int field_78331_b;
    private int field_78334_e;

    public ScaledResolution(Minecraft mc, int width, int height)
    {
        field_78334_e = 1;
        int scale = mc.field_71474_y.field_74335_Z;

        if (scale == 0)
        {
            scale = 1000;
        }

        // Unlike the engine, an odd scale is kept while the font is unicode.
        while (field_78334_e < scale && width / (field_78334_e + 1) >= 320 && height / (field_78334_e + 1) >= 240)
        {
            ++field_78334_e;
        }

        field_78333_a = MathHelper.func_76143_f((double) width / field_78334_e);
        field_78331_b = MathHelper.func_76143_f((double) height / field_78334_e);
    }

    public int func_78326_a()
    {
        return field_78333_a;
    }

    public int func_78328_b()
    {
        return field_78331_b;
    }

    public int func_78325_e()
    {
        return field_78334_e;
    }
}
