/* Stand-in for the engine's biped model: drawing can't be had here. The arms are built with the
   engine's boxes and pivots. */
package net.minecraft.client.model;

public class ModelBiped extends ModelBase
{
    public ModelRenderer field_78112_f;
    public ModelRenderer field_78113_g;
    public boolean field_78117_n;

    public ModelBiped()
    {
        field_78112_f = new ModelRenderer(this, 40, 16);
        field_78112_f.func_78790_a(-3.0F, -2.0F, -2.0F, 4, 12, 4, 0.0F);
        field_78112_f.func_78793_a(-5.0F, 2.0F, 0.0F);
        field_78113_g = new ModelRenderer(this, 40, 16);
        field_78113_g.field_78809_i = true;
        field_78113_g.func_78790_a(-1.0F, -2.0F, -2.0F, 4, 12, 4, 0.0F);
        field_78113_g.func_78793_a(5.0F, 2.0F, 0.0F);
    }
}
