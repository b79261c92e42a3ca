/* Stand-in for the engine's model box: drawing can't be had here, so a box is its corners. */
package net.minecraft.client.model;

public class ModelBox
{
    public final float field_78252_a;
    public final float field_78250_b;
    public final float field_78251_c;
    public final float field_78248_d;
    public final float field_78249_e;
    public final float field_78246_f;

    public ModelBox(ModelRenderer renderer, int u, int v, float x, float y, float z, int width, int height, int depth, float inflate)
    {
        field_78252_a = x - inflate;
        field_78250_b = y - inflate;
        field_78251_c = z - inflate;
        field_78248_d = x + width + inflate;
        field_78249_e = y + height + inflate;
        field_78246_f = z + depth + inflate;
    }
}
