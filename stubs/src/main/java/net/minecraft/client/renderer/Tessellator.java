/* Stand-in for the engine's vertex buffer: drawing can't be had here, so every call does nothing. */
package net.minecraft.client.renderer;

/**
 * Calls do nothing and draw gives 0, where the engine's tessellator buffers and draws vertices.
 */
public class Tessellator
{
    public static final Tessellator field_78398_a = new Tessellator();

    public void func_78382_b()
    {
    }

    public void func_78378_d(int color)
    {
    }

    public void func_78374_a(double x, double y, double z, double u, double v)
    {
    }

    public int func_78381_a()
    {
        return 0;
    }

    public void func_78371_b(int mode)
    {
    }

    public void func_78377_a(double x, double y, double z)
    {
    }

    public void func_78384_a(int color, int alpha)
    {
    }

    public void func_78370_a(int red, int green, int blue, int alpha)
    {
    }

    public void func_78369_a(float red, float green, float blue, float alpha)
    {
    }

    public void func_78375_b(float x, float y, float z)
    {
    }

    public void func_78373_b(double x, double y, double z)
    {
    }
}
