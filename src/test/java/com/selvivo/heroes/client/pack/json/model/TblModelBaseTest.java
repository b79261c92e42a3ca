/*
 * Checks how TblModelBase builds and drives its shapes from cube definitions. Each definition
 * creates its shape and its children's shapes, and the model indexes them by name. Only top-level
 * shapes become roots, and a definition that creates nothing is left out. Rendering uses the
 * current pose once and then returns the shapes to the state recorded by setInitState. Bounds are
 * computed from the pose on first request and then cached. A pair map copies a pose from one model
 * to another by shape name, mirrored or not.
 */
package com.selvivo.heroes.client.pack.json.model;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.model.ModelRenderer;
import net.minecraft.util.AxisAlignedBB;

import org.junit.Test;

public class TblModelBaseTest
{
    /**
     * The smallest concrete renderer, so shapes can be built without extra behaviour.
     */
    private static class Shape extends AbstractTblModelRenderer
    {
        Shape(TblModelBase model, String name)
        {
            super(model, name);
        }
    }

    /**
     * A 2-pixel cube at (x, 0, 0) with its children; no name builds no shape.
     */
    private static class Cube extends AbstractTblCube
    {
        final String name;
        final float x;
        final Cube[] children;

        Cube(String name, float x, Cube... children)
        {
            this.name = name;
            this.x = x;
            this.children = children;
        }

        @Override
        public AbstractTblModelRenderer create(TblModelBase model)
        {
            if (name == null)
            {
                return null;
            }

            Shape shape = new Shape(model, name);
            shape.func_78793_a(x, 0, 0);
            shape.func_78789_a(0, 0, 0, 2, 2, 2);
            // setInitState must come after the position and box, since it records the pose that
            // render and resetDefaults return to.
            shape.setInitState();

            for (Cube child : children)
            {
                // Children are created with the same model and attached, which gives them their
                // parent link.
                shape.func_78792_a(child.create(model));
            }

            return shape;
        }
    }

    private static TblModelBase model()
    {
        // Body sits at x 1 with the arm at x 2 inside it; the nameless cube creates nothing.
        List<Cube> cubes = Arrays.asList(new Cube("body", 1, new Cube("arm", 2)), new Cube(null, 0));
        return new TblModelBase(cubes, 64, 32);
    }

    @Test
    public void shapesAreLinkedAndPosesLastOneRender()
    {
        TblModelBase model = model();
        AbstractTblModelRenderer body = model.get("body");
        AbstractTblModelRenderer arm = model.get("arm");

        // Only body is a root: the arm is its child and the nameless cube made no shape.
        assertEquals(1, model.rootShapes.size());
        assertSame(body, arm.parent);

        body.field_78800_c = 5;
        arm.field_78795_f = 1;
        // Render draws with x 5 and rotation 1, then puts both back to their recorded values.
        model.render(0.0625F);
        assertEquals(1, body.field_78800_c, 0);
        assertEquals(0, arm.field_78795_f, 0);

        arm.field_78795_f = 1;
        // resetDefaults does the same restore without rendering.
        model.resetDefaults();
        assertEquals(0, arm.field_78795_f, 0);
    }

    @Test
    public void boundsAreTakenOnceFromThePose()
    {
        TblModelBase model = model();
        AxisAlignedBB bounds = model.getBounds();

        // The body's 2-wide box covers x 1 to 3 and the arm, 2 further along, covers 3 to 5, so
        // bounds run from 1 to 5 in x and from 0 to 2 in y.
        assertEquals(1, bounds.field_72340_a, 1e-9);
        assertEquals(5, bounds.field_72336_d, 1e-9);
        assertEquals(2, bounds.field_72337_e, 1e-9);

        model.get("body").field_78800_c = 10;
        // Moving a shape later leaves the cached bounds object unchanged.
        assertSame(bounds, model.getBounds());
    }

    @Test
    public void pairsCopyThePoseByNameAndMirrorIt()
    {
        TblModelBase source = model();
        TblModelBase dest = model();
        source.get("arm").field_78800_c = 3;
        source.get("arm").field_78796_g = 0.5F;
        source.get("arm").field_78795_f = 0.25F;

        // Each dest shape is paired with the source shape of the same name.
        TblModelBase.CubePairMap pairs = dest.findPairsFromSource(source);
        // Mirroring negates x position and y rotation but keeps x rotation, so 3 and 0.5 become -3
        // and -0.5.
        pairs.transferStateMirrored();
        assertEquals(-3, dest.get("arm").field_78800_c, 0);
        assertEquals(-0.5F, dest.get("arm").field_78796_g, 0);
        assertEquals(0.25F, dest.get("arm").field_78795_f, 0);

        // The plain copy overwrites the mirrored values, and body keeps x 1, which is the same in
        // both models.
        pairs.transferState();
        assertEquals(3, dest.get("arm").field_78800_c, 0);
        assertEquals(1, dest.get("body").field_78800_c, 0);
    }

    @Test
    public void resetFailsOnAPlainChild()
    {
        TblModelBase model = model();
        // A plain ModelRenderer child breaks reset, which treats every child as a tbl renderer.
        model.get("arm").func_78792_a(new ModelRenderer(model, "plain"));
        assertThrows(ClassCastException.class, model::resetDefaults);
    }
}
