package com.selvivo.heroes.client.render;

import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.util.AxisAlignedBB;

/**
 * Follows model shapes through the transforms rendering would apply to them.
 */
public class Mocap
{
    /**
     * The box, in model units, around every box of the shapes and their children as currently
     * posed. A shape moves to its rotation point and turns about Z, then Y, then X, as the renderer
     * does; hidden shapes and their children are left out. With no boxes it is empty at the origin.
     */
    public static AxisAlignedBB getSize(List<? extends ModelRenderer> shapes)
    {
        // Starts inverted so the first corner sets every bound; if no corner is seen, the minimum
        // stays above the maximum.
        double[] bounds = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        Matrix4d identity = new Matrix4d();
        identity.setIdentity();

        for (ModelRenderer shape : shapes)
        {
            capture(shape, identity, bounds);
        }

        // Minimum above maximum means no box was visited.
        if (bounds[0] > bounds[3])
        {
            return AxisAlignedBB.func_72330_a(0, 0, 0, 0, 0, 0);
        }

        return AxisAlignedBB.func_72330_a(bounds[0], bounds[1], bounds[2], bounds[3], bounds[4], bounds[5]);
    }

    private static void capture(ModelRenderer shape, Matrix4d parent, double[] bounds)
    {
        if (shape.field_78807_k || !shape.field_78806_j)
        {
            return;
        }

        // A copy, so this shape's transform reaches its children but not its siblings.
        Matrix4d m = new Matrix4d(parent);
        Matrix4d step = new Matrix4d();
        step.setIdentity();
        step.setTranslation(new Vector3d(shape.field_78800_c, shape.field_78797_d, shape.field_78798_e));
        m.mul(step);
        // rotZ, rotY and rotX each overwrite the whole step, so the translation is not carried
        // into them; the angles are in radians.
        step.rotZ(shape.field_78808_h);
        m.mul(step);
        step.rotY(shape.field_78796_g);
        m.mul(step);
        step.rotX(shape.field_78795_f);
        m.mul(step);

        for (ModelBox box : shape.field_78804_l)
        {
            // The bits of i pick the low or high side per axis: i = 5 (binary 101) takes high x,
            // low y, high z.
            for (int i = 0; i < 8; ++i)
            {
                Point3d p = new Point3d((i & 1) == 0 ? box.field_78252_a : box.field_78248_d, (i & 2) == 0 ? box.field_78250_b : box.field_78249_e, (i & 4) == 0 ? box.field_78251_c : box.field_78246_f);
                m.transform(p);
                bounds[0] = Math.min(bounds[0], p.x);
                bounds[1] = Math.min(bounds[1], p.y);
                bounds[2] = Math.min(bounds[2], p.z);
                bounds[3] = Math.max(bounds[3], p.x);
                bounds[4] = Math.max(bounds[4], p.y);
                bounds[5] = Math.max(bounds[5], p.z);
            }
        }

        if (shape.field_78805_m != null)
        {
            for (ModelRenderer child : shape.field_78805_m)
            {
                // Children start from this shape's full transform, so their rotation points are
                // relative to it.
                capture(child, m, bounds);
            }
        }
    }
}
