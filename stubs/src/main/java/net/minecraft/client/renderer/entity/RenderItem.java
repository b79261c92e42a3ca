/* Stand-in for the engine's item renderer: drawing can't be had here, so nothing is drawn. */
package net.minecraft.client.renderer.entity;

import net.minecraft.util.IIcon;

public class RenderItem
{
    private static final RenderItem INSTANCE = new RenderItem();

    public static RenderItem getInstance()
    {
        return INSTANCE;
    }

    public void func_94149_a(int x, int y, IIcon icon, int width, int height)
    {
    }
}
