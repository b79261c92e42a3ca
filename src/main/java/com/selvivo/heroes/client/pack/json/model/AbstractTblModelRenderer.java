/*
 * Extends ModelRenderer with a parent link and a saved default pose made of the rotation point and
 * the three angles. Attaching a child through func_78792_a makes this renderer its parent when the
 * child is of this type. setInitState must run once the pose fields hold their starting values.
 * Each func_78785_a call restores that saved pose after drawing, so a pose set before a draw lasts
 * for that draw only.
 */
package com.selvivo.heroes.client.pack.json.model;

import net.minecraft.client.model.ModelRenderer;

public abstract class AbstractTblModelRenderer extends ModelRenderer
{
    public AbstractTblModelRenderer parent;

    private float defRotationPointX;
    private float defRotationPointY;
    private float defRotationPointZ;

    private float defRotateAngleX;
    private float defRotateAngleY;
    private float defRotateAngleZ;

    public AbstractTblModelRenderer(TblModelBase model, String name)
    {
        super(model, name);
        // Registers under its name while still being constructed, so every instance can be found
        // through the model's get.
        model.add(this);
    }

    @Override
    public void func_78792_a(ModelRenderer renderer)
    {
        super.func_78792_a(renderer);

        if (renderer instanceof AbstractTblModelRenderer)
        {
            ((AbstractTblModelRenderer) renderer).parent = this;
        }
    }

    protected void setInitState()
    {
        defRotationPointX = field_78800_c;
        defRotationPointY = field_78797_d;
        defRotationPointZ = field_78798_e;

        defRotateAngleX = field_78795_f;
        defRotateAngleY = field_78796_g;
        defRotateAngleZ = field_78808_h;
    }

    @Override
    public void func_78785_a(float scale)
    {
        super.func_78785_a(scale);
        // Restoring after drawing keeps a pose applied for this frame from carrying over into the
        // next one.
        resetOwnDefaults();
    }

    private void resetOwnDefaults()
    {
        field_78800_c = defRotationPointX;
        field_78797_d = defRotationPointY;
        field_78798_e = defRotationPointZ;

        field_78795_f = defRotateAngleX;
        field_78796_g = defRotateAngleY;
        field_78808_h = defRotateAngleZ;
    }

    public void resetDefaults()
    {
        resetOwnDefaults();

        if (field_78805_m != null)
        {
            // Each entry is cast to this type, so every child in field_78805_m must be one, or a
            // ClassCastException is thrown.
            field_78805_m.forEach(i -> ((AbstractTblModelRenderer) i).resetDefaults());
        }
    }
}
