/*
 * Rotatable marker block whose metadata holds a facing in bits 0 and 1, a "team set" flag in bit 2
 * and one team bit in bit 3. Placing it stores only the facing, so a new marker reads as NEUTRAL.
 * Each server-side click rewrites the team bits from getTeam(...).swap(). The icon lookup uses the
 * facing to pick the front, back and side textures.
 */
package com.selvivo.fisktag.common.block;

import com.selvivo.fisktag.client.render.block.RenderBlockTeamSpawnMarker;
import com.selvivo.fisktag.common.game.SpawnTeam;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import javax.annotation.Nonnull;

import net.minecraft.block.BlockDirectional;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.IIcon;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public class BlockTeamSpawnMarker extends BlockDirectional implements IMarkerBlock
{
	/**
	 * Side numbers indexed by facing 0 to 3: entry i is the front face and entry (i + 2) % 4 is
	 * the back.
	 */
	private static final int[] ROTATION_MATRIX = new int[] {
			2, 5, 3, 4
	};

	@SideOnly(Side.CLIENT)
	private IIcon iconSide;
	@SideOnly(Side.CLIENT)
	private IIcon iconFront;

	public BlockTeamSpawnMarker()
	{
		super(Material.field_151576_e);
		func_149713_g(0);
		func_149722_s();
		func_149752_b(6E6F);
		func_149649_H();
	}

	@Override
	public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ)
	{
		if (!world.field_72995_K)
		{
			int metadata = world.func_72805_g(x, y, z);
			// Decodes the current team and takes its swap(); a freshly placed marker decodes as
			// NEUTRAL here.
			SpawnTeam team = getTeam(metadata).swap();
			// Keeps the facing bits, stores only the lowest bit of the ordinal in bit 3 and always
			// sets bit 2. So after the first click the marker never reads NEUTRAL again. Flag 2
			// sends the change to clients.
			world.func_72921_c(x, y, z, func_149895_l(metadata) | team.ordinal() << 3 & 8 | 4, 2);
		}

		// Returns true on both sides, so the click counts as handled even on the client, where
		// nothing is written.
		return true;
	}

	@Override
	public void func_149689_a(World world, int x, int y, int z, EntityLivingBase entity, ItemStack stack)
	{
		// Turns yaw into a quarter index. Yaw 90 gives 1 + 0.5, floored to 1. Yaw -90 gives -0.5,
		// floored to -1, which & 3 maps to 3.
		int rotation = MathHelper.func_76128_c(entity.field_70177_z * 4F / 360F + 0.5D) & 3;
		world.func_147465_d(x, y, z, this, rotation, 2);
	}

	@Override
	public AxisAlignedBB func_149668_a(World world, int x, int y, int z)
	{
		return null;
	}

	@Override
	public int func_149645_b()
	{
		return RenderBlockTeamSpawnMarker.RENDER_ID;
	}

	@Override
	public int func_149656_h()
	{
		return 2;
	}

	@Override
	@SideOnly(Side.CLIENT)
	public IIcon func_149691_a(int side, int metadata)
	{
		int i = func_149895_l(metadata);
		// With facing 0, side 2 gets iconFront, side 3 gets the block's base icon, and every other
		// side gets iconSide.
		return side == ROTATION_MATRIX[i] ? iconFront : side == ROTATION_MATRIX[(i + 2) % 4] ? field_149761_L : iconSide;
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void func_149651_a(IIconRegister iconRegister)
	{
		super.func_149651_a(iconRegister);
		iconSide = iconRegister.func_94245_a(func_149641_N() + "_side");
		iconFront = iconRegister.func_94245_a(func_149641_N() + "_front");
	}

	@Nonnull
	public static SpawnTeam getTeam(int metadata)
	{
		// Metadata 13 (8 + 4 + 1) has the flag set, so it gives fromOrdinal(1); metadata 9 lacks
		// bit 2, so it gives NEUTRAL.
		return (metadata & 4) == 4 ? SpawnTeam.fromOrdinal(metadata >> 3 & 1) : SpawnTeam.NEUTRAL;
	}
}
