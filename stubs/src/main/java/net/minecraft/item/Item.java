/* Stand-in for the engine's item type, with the loader's additions: the engine can't be had here. */
package net.minecraft.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.IIcon;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

public class Item
{
    public static final RegistryNamespaced field_150901_e = new RegistryNamespaced();
    /** The block each block item places. */
    static final Map<Block, Item> BLOCK_ITEMS = new HashMap<>();
    protected static final UUID field_111210_e = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");

    protected int field_77777_bU = 64;
    protected boolean field_77787_bX;
    protected IIcon field_77791_bV;
    private String field_77774_bZ;
    private CreativeTabs field_77701_a;

    public static int func_150891_b(Item item)
    {
        return item == null ? 0 : field_150901_e.func_148757_b(item);
    }

    public static Item func_150898_a(Block block)
    {
        return BLOCK_ITEMS.get(block);
    }

    public Item func_77625_d(int maxStackSize)
    {
        field_77777_bU = maxStackSize;
        return this;
    }

    public int func_77639_j()
    {
        return field_77777_bU;
    }

    public Item func_77627_a(boolean hasSubtypes)
    {
        field_77787_bX = hasSubtypes;
        return this;
    }

    public Item func_77655_b(String unlocalizedName)
    {
        field_77774_bZ = unlocalizedName;
        return this;
    }

    public String func_77667_c(ItemStack stack)
    {
        return "item." + field_77774_bZ;
    }

    public String func_77653_i(ItemStack stack)
    {
        return StatCollector.func_74838_a(func_77667_c(stack) + ".name").trim();
    }

    public IIcon func_77617_a(int damage)
    {
        return field_77791_bV;
    }

    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player)
    {
        return stack;
    }

    public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean isHeld)
    {
    }

    public void func_77615_a(ItemStack stack, World world, EntityPlayer player, int count)
    {
    }

    public int func_77626_a(ItemStack stack)
    {
        return 0;
    }

    public EnumAction func_77661_b(ItemStack stack)
    {
        return EnumAction.none;
    }

    @SuppressWarnings("unchecked")
    public void func_150895_a(Item item, CreativeTabs tab, List list)
    {
        list.add(new ItemStack(item, 1, 0));
    }

    public boolean onEntitySwing(EntityLivingBase entity, ItemStack stack)
    {
        return false;
    }

    public void onUsingTick(ItemStack stack, EntityPlayer player, int count)
    {
    }

    public boolean onBlockStartBreak(ItemStack stack, int x, int y, int z, EntityPlayer player)
    {
        return false;
    }

    /** Items here have no durability unless they say so. */
    public boolean showDurabilityBar(ItemStack stack)
    {
        // The engine shows the bar whenever the stack is damaged; here it never shows unless a
        // subclass overrides this.
        return false;
    }

    public double getDurabilityForDisplay(ItemStack stack)
    {
        // Fixed at 0 in this stub; the engine gives the stack's damage as a fraction of its
        // maximum damage.
        return 0.0D;
    }

    public Multimap getAttributeModifiers(ItemStack stack)
    {
        return HashMultimap.create();
    }

    public Item func_77637_a(CreativeTabs tab)
    {
        field_77701_a = tab;
        return this;
    }

    /** Registers the item's icon under its unlocalized name. */
    public void func_94581_a(IIconRegister register)
    {
        // The engine registers the item's separately set texture name here, not its unlocalized
        // name.
        field_77791_bV = register.func_94245_a(field_77774_bZ);
    }
}
