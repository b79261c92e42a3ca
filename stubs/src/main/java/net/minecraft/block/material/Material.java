/* Stand-in for the engine's block materials: the engine can't be had here. */
package net.minecraft.block.material;

public class Material
{
    public static final Material field_151579_a = new Material();
    public static final Material field_151576_e = new Material();
    public static final Material field_151586_h = new Material();
    public static final Material field_151573_f = new Material();
    public static final Material field_151580_n = new Material();
}
