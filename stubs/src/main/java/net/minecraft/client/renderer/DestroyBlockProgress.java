/* Stand-in for the engine's record of a block being broken: the engine can't be had here. */
package net.minecraft.client.renderer;

public class DestroyBlockProgress
{
    private final int field_73115_a;
    private final int field_73113_b;
    private final int field_73114_c;
    private final int field_73111_d;
    private int field_73112_e;

    public DestroyBlockProgress(int breakerId, int x, int y, int z)
    {
        field_73115_a = breakerId;
        field_73113_b = x;
        field_73114_c = y;
        field_73111_d = z;
    }

    public int func_73110_b()
    {
        return field_73113_b;
    }

    public int func_73109_c()
    {
        return field_73114_c;
    }

    public int func_73108_d()
    {
        return field_73111_d;
    }

    /** How far the breaking is, 0 to 9. */
    public void func_73107_a(int damage)
    {
        field_73112_e = damage > 10 ? 10 : damage;
    }

    public int func_73106_e()
    {
        return field_73112_e;
    }
}
