/* Stand-in for the engine's item renderer: drawing can't be had here, so nothing is drawn but by an
   item's custom renderer, which the GUI drawing hands the stack to as the loader's does. */
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.RenderBlocks;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraftforge.client.IItemRenderer;
import net.minecraftforge.client.MinecraftForgeClient;

public class RenderItem
{
    private static final RenderItem INSTANCE = new RenderItem();

    /** Whether the enchantment glint is drawn. */
    public boolean field_77024_a = true;
    private final RenderBlocks field_147909_c = new RenderBlocks();

    public static RenderItem getInstance()
    {
        return INSTANCE;
    }

    public void func_94149_a(int x, int y, IIcon icon, int width, int height)
    {
    }

    /** The stack in a GUI: an item with a custom renderer for the inventory is drawn by it. */
    public void func_82406_b(FontRenderer font, TextureManager textures, ItemStack stack, int x, int y)
    {
        IItemRenderer renderer = stack != null ? MinecraftForgeClient.getItemRenderer(stack, IItemRenderer.ItemRenderType.INVENTORY) : null;

        if (renderer != null)
        {
            renderer.renderItem(IItemRenderer.ItemRenderType.INVENTORY, stack, field_147909_c);
        }
    }
}
