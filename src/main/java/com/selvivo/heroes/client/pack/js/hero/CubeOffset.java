/*
 * Locates a named cube, and optionally a second cube for the mirrored side, in a loaded model and
 * replays that cube's translations and rotations, parents first, onto a GLProxy. setup must run
 * after the owning ModelHolder has built its model; until then both cubes are null and postRender
 * does nothing. Mirroring either negates the X-related terms when the model generates its own
 * mirror, or wraps the normal transform in a 180-degree turn about Y.
 */
package com.selvivo.heroes.client.pack.js.hero;

import com.selvivo.heroes.client.animation.GLProxy;
import com.selvivo.heroes.client.pack.json.model.AbstractTblModelRenderer;
import com.selvivo.heroes.client.pack.json.model.TblModelBase;
import com.selvivo.heroes.mapper.Accessor;

@Accessor("JS Renderer Resources")
public class CubeOffset {
    final ModelHolder modelHolder;

    private final String name;
    private final String nameMirror;

    /**
     * Resolved by setup; stays null if the name is not found, which turns postRender into a no-op.
     */
    private AbstractTblModelRenderer cube;
    private AbstractTblModelRenderer cubeMirror;

    public CubeOffset(ModelHolder modelHolder, String name, String nameMirror) {
        this.modelHolder = modelHolder;

        this.name = name;
        this.nameMirror = nameMirror;
    }

    void postRender(boolean isMirrored, boolean isFlipped, float scale, GLProxy gl) {
        // The mirror cube is used only when rendering the mirrored side and a mirror cube was
        // found; otherwise the primary cube serves both sides.
        AbstractTblModelRenderer r = isMirrored && cubeMirror != null ? cubeMirror : cube;

        if (r != null) {
            // Both flags must hold: with isFlipped false, as in HolderAccess.primeAndPostRender,
            // only the choice of cube depends on mirroring.
            if (isMirrored && isFlipped) {
                if (modelHolder.generateMirror) {
                    postRender(r, -1, scale, gl);
                } else {
                    // The matching -180 rotation afterwards restores the orientation around the
                    // unmirrored transform, leaving only the cube's own translation and rotations
                    // on the stack.
                    gl.rotate(180, 0, 1, 0);
                    postRender(r, 1, scale, gl);
                    gl.rotate(-180, 0, 1, 0);
                }
            } else {
                postRender(r, 1, scale, gl);
            }
        }
    }

    private void postRender(AbstractTblModelRenderer r, int m, float scale, GLProxy gl) {
        // Returning here also skips the parent walk, so a cube rejected by these two flags
        // contributes no transform and neither do its ancestors.
        if (r.field_78807_k || !r.field_78806_j) {
            return;
        }
        // Recursing first applies the chain from the root down to this cube, the same order the
        // transforms would be stacked when the model renders.
        if (r.parent != null) {
            postRender(r.parent, m, scale, gl);
        }

        // Angles are radians turned into degrees by 57.295776; m = -1 negates the X translation
        // and the Z and Y rotations but not the X rotation, e.g. X position 2 at scale 0.0625
        // becomes a translation of -0.125.
        if (r.field_78795_f != 0 || r.field_78796_g != 0 || r.field_78808_h != 0) {
            gl.translate(m * r.field_78800_c * scale, r.field_78797_d * scale, r.field_78798_e * scale);

            if (r.field_78808_h != 0) {
                gl.rotate(m * r.field_78808_h * 57.295776F, 0, 0, 1);
            }

            if (r.field_78796_g != 0) {
                gl.rotate(m * r.field_78796_g * 57.295776F, 0, 1, 0);
            }

            if (r.field_78795_f != 0) {
                gl.rotate(r.field_78795_f * 57.295776F, 1, 0, 0);
            }
        } else if (r.field_78800_c != 0 || r.field_78797_d != 0 || r.field_78798_e != 0) {
            gl.translate(m * r.field_78800_c * scale, r.field_78797_d * scale, r.field_78798_e * scale);
        }
    }

    /**
     * Called from ModelHolder.load with the unmirrored model, so both cubes are looked up in that
     * model.
     */
    void setup(TblModelBase model) {
        cube = model.get(name);

        if (nameMirror != null) {
            // The mirror cube is looked up only when a mirror name was given; otherwise cubeMirror
            // stays null and the primary cube is used for both sides.
            cubeMirror = model.get(nameMirror);
        }
    }
}
