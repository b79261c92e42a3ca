package com.selvivo.heroes.client.sound;

import com.selvivo.heroes.common.tileentity.TileEntitySuitFabricator;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.audio.MovingSound;
import net.minecraft.util.ResourceLocation;

/**
 * The hum of a suit fabricator, looping at the block while it prints.
 */
@SideOnly(Side.CLIENT)
public class PositionedSoundFabricator extends MovingSound
{
    private final TileEntitySuitFabricator tile;

    public PositionedSoundFabricator(TileEntitySuitFabricator tile)
    {
        super(new ResourceLocation(SHSounds.BLOCK_SUITFABRICATOR_LOOP.toString()));
        this.tile = tile;
        field_147659_g = true;
        // The 0.5 offsets put the sound at the block's centre: a block at x 10 plays at 10.5.
        field_147660_d = tile.field_145851_c + 0.5F;
        field_147661_e = tile.field_145848_d + 0.5F;
        field_147658_f = tile.field_145849_e + 0.5F;
    }

    /**
     * Stops once the print is over or the block is gone, and lets the tile start the sound again
     * for its next print.
     */
    @Override
    public void func_73660_a()
    {
        if (tile.func_145837_r() || !tile.isPrinting)
        {
            field_147668_j = true;
            // Cleared as this sound stops so the tile can start a new one; this sound does not
            // restart itself.
            tile.hasPlayedSound = false;
        }
    }
}
