/* Stand-in for the engine's block renderer: drawing can't be had here, so nothing is drawn (the
   draw calls answer that nothing was). The override icon is kept. */
package net.minecraft.client.renderer;

import net.minecraft.block.Block;
import net.minecraft.util.IIcon;

public class RenderBlocks
{
    public IIcon field_147840_d;

    public void func_147757_a(IIcon icon)
    {
        field_147840_d = icon;
    }

    public void func_147771_a()
    {
        field_147840_d = null;
    }

    public void func_147775_a(Block block)
    {
    }

    public boolean func_147784_q(Block block, int x, int y, int z)
    {
        return false;
    }

    public boolean func_147736_d(Block block, int x, int y, int z, float red, float green, float blue)
    {
        return false;
    }

    public void func_147768_a(Block block, double x, double y, double z, IIcon icon)
    {
    }

    public void func_147806_b(Block block, double x, double y, double z, IIcon icon)
    {
    }

    public void func_147761_c(Block block, double x, double y, double z, IIcon icon)
    {
    }

    public void func_147734_d(Block block, double x, double y, double z, IIcon icon)
    {
    }

    public void func_147798_e(Block block, double x, double y, double z, IIcon icon)
    {
    }

    public void func_147764_f(Block block, double x, double y, double z, IIcon icon)
    {
    }
}
