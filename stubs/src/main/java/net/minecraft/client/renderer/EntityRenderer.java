/* Stand-in for the engine's world view renderer: drawing can't be had here, so the light map calls
   do nothing. The first-person hand FOV values are kept (they start at 1). */
package net.minecraft.client.renderer;

public class EntityRenderer
{
    public ItemRenderer field_78516_c = new ItemRenderer();
    private float field_78507_R = 1.0F;
    private float field_78506_S = 1.0F;

    public void func_78463_b(double partialTicks)
    {
    }

    public void func_78483_a(double partialTicks)
    {
    }
}
