/* Stand-in for the engine's item renderer: drawing can't be had here, so nothing is drawn. */
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;

public class RenderItem
{
    private static final RenderItem INSTANCE = new RenderItem();

    /** Whether the enchantment glint is drawn. */
    public boolean field_77024_a = true;

    public static RenderItem getInstance()
    {
        return INSTANCE;
    }

    public void func_94149_a(int x, int y, IIcon icon, int width, int height)
    {
    }

    public void func_82406_b(FontRenderer font, TextureManager textures, ItemStack stack, int x, int y)
    {
    }
}
