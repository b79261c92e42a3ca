/* Stand-in for the engine's 16x16 world column, here only its biomes and changed flag: the engine can't be had here. */
package net.minecraft.world.chunk;

import java.util.Arrays;

public class Chunk
{
    /** Biome ids by (z << 4 | x); 255 (-1) where none was set. */
    private final byte[] field_76651_r = new byte[256];
    /** Changed since it was last saved. */
    public boolean field_76643_l;

    public Chunk()
    {
        Arrays.fill(field_76651_r, (byte) -1);
    }

    public byte[] func_76605_m()
    {
        return field_76651_r;
    }

    public void func_76630_e()
    {
        field_76643_l = true;
    }
}
