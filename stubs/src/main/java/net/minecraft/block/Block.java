/* Stand-in for the engine's block type: the engine can't be had here. */
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.IIcon;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.world.World;

public class Block
{
    /** The engine's blocks by id and name; here air (0) and wool (35), and those the loader adds. */
    public static final RegistryNamespaced field_149771_c = new RegistryNamespaced();

    /** Stand-in for the empty block that fills the world where nothing was set. */
    public static final Block AIR = new Block(Material.field_151579_a);

    protected final Material field_149764_J;
    protected IIcon field_149761_L;
    protected String field_149768_d;
    protected int field_149786_r;
    protected float field_149782_v;
    protected float field_149781_w;
    protected boolean field_149787_q = true;
    private String field_149770_b;
    private CreativeTabs field_149772_a;

    static
    {
        field_149771_c.func_148756_a(0, "air", AIR);
        field_149771_c.func_148756_a(35, "wool", new Block(Material.field_151580_n));
    }

    protected Block(Material material)
    {
        // Only the material is set here. The engine's constructor also gives full-cube bounds and,
        // for opaque blocks, a light opacity of 255, which stays 0 here until func_149713_g is
        // called.
        field_149764_J = material;
    }

    public Material func_149688_o()
    {
        return field_149764_J;
    }

    public Block func_149713_g(int opacity)
    {
        field_149786_r = opacity;
        return this;
    }

    public Block func_149722_s()
    {
        field_149782_v = -1.0F;
        return this;
    }

    public Block func_149752_b(float resistance)
    {
        field_149781_w = resistance * 3.0F;
        return this;
    }

    public Block func_149649_H()
    {
        field_149787_q = false;
        return this;
    }

    public Block func_149658_d(String textureName)
    {
        field_149768_d = textureName;
        return this;
    }

    protected String func_149641_N()
    {
        // The engine's fallback name adds the block's id and unlocalized name; this stub's
        // fallback is fixed.
        return field_149768_d == null ? "MISSING_ICON_BLOCK" : field_149768_d;
    }

    /** A full cube at the position, or nothing to collide with for air. */
    public AxisAlignedBB func_149668_a(World world, int x, int y, int z)
    {
        return this == AIR ? null : AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 1, z + 1);
    }

    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ)
    {
        return false;
    }

    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase entity, ItemStack stack)
    {
    }

    public void func_149695_a(World world, int x, int y, int z, Block neighbor)
    {
    }

    public int func_149645_b()
    {
        return 0;
    }

    public int func_149656_h()
    {
        // Always 0 here; the engine takes this value from the block's material.
        return 0;
    }

    public IIcon func_149691_a(int side, int metadata)
    {
        return field_149761_L;
    }

    public static Block func_149684_b(String name)
    {
        return (Block) field_149771_c.func_82594_a(name);
    }

    public static Block func_149729_e(int id)
    {
        return (Block) field_149771_c.func_148754_a(id);
    }

    public Block func_149663_c(String name)
    {
        field_149770_b = name;
        return this;
    }

    public Block func_149647_a(CreativeTabs tab)
    {
        field_149772_a = tab;
        return this;
    }

    public void func_149651_a(IIconRegister register)
    {
        field_149761_L = register.func_94245_a(func_149641_N());
    }

    public boolean func_149662_c()
    {
        return true;
    }

    public boolean func_149686_d()
    {
        return true;
    }
}
