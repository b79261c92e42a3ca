/* Stand-in for the engine's model part: drawing can't be had here, so rendering draws nothing but
   still renders the children of a shown part. The pose, boxes and children are kept as the engine
   keeps them. */
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

public class ModelRenderer
{
    public float field_78800_c;
    public float field_78797_d;
    public float field_78798_e;
    public float field_78795_f;
    public float field_78796_g;
    public float field_78808_h;
    public boolean field_78806_j = true;
    public boolean field_78807_k;
    public boolean field_78809_i;
    public List<ModelBox> field_78804_l = new ArrayList<>();
    public List<ModelRenderer> field_78805_m;
    public final String field_78802_n;
    private int textureOffsetX;
    private int textureOffsetY;

    /**
     * Ignores the model, unlike the engine, which adds the part to the model's box list and takes
     * its texture size.
     */
    public ModelRenderer(ModelBase model, String name)
    {
        field_78802_n = name;
    }

    public ModelRenderer(ModelBase model, int u, int v)
    {
        this(model, (String) null);
        textureOffsetX = u;
        textureOffsetY = v;
    }

    public void func_78792_a(ModelRenderer child)
    {
        if (field_78805_m == null)
        {
            field_78805_m = new ArrayList<>();
        }

        field_78805_m.add(child);
    }

    public ModelRenderer func_78789_a(float x, float y, float z, int width, int height, int depth)
    {
        field_78804_l.add(new ModelBox(this, textureOffsetX, textureOffsetY, x, y, z, width, height, depth, 0.0F));
        return this;
    }

    public void func_78793_a(float x, float y, float z)
    {
        field_78800_c = x;
        field_78797_d = y;
        field_78798_e = z;
    }

    public void func_78785_a(float scale)
    {
        if (!field_78807_k && field_78806_j && field_78805_m != null)
        {
            for (ModelRenderer child : field_78805_m)
            {
                child.func_78785_a(scale);
            }
        }
    }

    /**
     * Empty here, while the engine applies the part's offset and rotation to the GL matrix.
     */
    public void func_78794_c(float scale)
    {
    }

    public ModelRenderer func_78784_a(int u, int v)
    {
        textureOffsetX = u;
        textureOffsetY = v;
        return this;
    }

    public void func_78790_a(float x, float y, float z, int width, int height, int depth, float inflate)
    {
        field_78804_l.add(new ModelBox(this, textureOffsetX, textureOffsetY, x, y, z, width, height, depth, inflate));
    }
}
