/*
 * Holds a tree of named cube renderers built from cube definitions, and lets one model copy its
 * pose onto another. The constructor asks each cube to create its renderer, and each renderer
 * registers itself by name through add. findPairsFromSource walks the source model's tree and
 * matches renderers to this model's renderers by name. The resulting CubePairMap then copies or
 * mirrors the source pose onto the matches. Bounds are computed once from rootShapes and cached.
 */
package com.selvivo.heroes.client.pack.json.model;

import com.selvivo.heroes.client.render.Mocap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.model.ModelBase;
import net.minecraft.entity.Entity;
import net.minecraft.util.AxisAlignedBB;

public class TblModelBase extends ModelBase
{
    protected final List<AbstractTblModelRenderer> rootShapes = new ArrayList<>();
    private final Map<String, AbstractTblModelRenderer> shapeMap = new HashMap<>();

    private AxisAlignedBB bounds;

    public TblModelBase(List<? extends AbstractTblCube> cubes, int texWidth, int texHeight)
    {
        field_78090_t = texWidth;
        field_78089_u = texHeight;

        // Null results from create are dropped; shapeMap is filled separately, by each renderer's
        // constructor calling add.
        cubes.stream().map(t -> t.create(this)).filter(Objects::nonNull).forEach(rootShapes::add);
    }

    void add(AbstractTblModelRenderer r)
    {
        // A renderer with an already used name replaces the earlier entry, so get returns the one
        // registered last.
        shapeMap.put(r.field_78802_n, r);
    }

    public AbstractTblModelRenderer get(String name)
    {
        return shapeMap.get(name);
    }

    public void render(float scale)
    {
        rootShapes.forEach(t -> t.func_78785_a(scale));
    }

    public AxisAlignedBB getBounds()
    {
        if (bounds == null)
        {
            // Computed on first request and cached, so later changes to the shapes do not alter
            // the returned box.
            bounds = Mocap.getSize(rootShapes);
        }

        return bounds;
    }

    public CubePairMap findPairsFromSource(TblModelBase source)
    {
        List<CubePair> pairs = new ArrayList<>();
        source.rootShapes.forEach(t -> findPairs(pairs, t));
        return new CubePairMap(pairs.toArray(new CubePair[0]));
    }

    /**
     * Visits depth first, pairing each source renderer with this model's renderer of the same
     * name. Names with no match are skipped but their children are still visited, so a pair map
     * may cover only part of the tree.
     */
    private void findPairs(List<CubePair> pairs, AbstractTblModelRenderer src)
    {
        AbstractTblModelRenderer dst = get(src.field_78802_n);

        if (dst != null)
        {
            pairs.add(new CubePair(src, dst));
        }

        if (src.field_78805_m != null)
        {
            src.field_78805_m.forEach(t -> findPairs(pairs, (AbstractTblModelRenderer) t));
        }
    }

    public void resetDefaults()
    {
        rootShapes.forEach(AbstractTblModelRenderer::resetDefaults);
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale)
    {
        // The entity and motion arguments are ignored; only scale reaches the renderers.
        render(scale);
    }

    private static class CubePair
    {
        public final AbstractTblModelRenderer source;
        public final AbstractTblModelRenderer dest;

        public CubePair(AbstractTblModelRenderer source, AbstractTblModelRenderer dest)
        {
            this.source = source;
            this.dest = dest;
        }

        /**
         * Copies the rotation point and the angles unchanged.
         */
        public void transferState()
        {
            dest.field_78800_c = source.field_78800_c;
            dest.field_78797_d = source.field_78797_d;
            dest.field_78798_e = source.field_78798_e;

            dest.field_78795_f = source.field_78795_f;
            dest.field_78796_g = source.field_78796_g;
            dest.field_78808_h = source.field_78808_h;
        }

        /**
         * Negates the rotation point X and the Y and Z angles and keeps the other three values.
         * For example, a source point X of 3 with Y and Z angles of 0.5 and 0.2 gives -3, -0.5 and
         * -0.2 on the destination.
         */
        public void transferStateMirrored()
        {
            dest.field_78800_c = -source.field_78800_c;
            dest.field_78797_d = source.field_78797_d;
            dest.field_78798_e = source.field_78798_e;

            dest.field_78795_f = source.field_78795_f;
            dest.field_78796_g = -source.field_78796_g;
            dest.field_78808_h = -source.field_78808_h;
        }
    }

    public static class CubePairMap
    {
        private final CubePair[] pairs;

        /**
         * Private, so the only instances come from findPairsFromSource.
         */
        private CubePairMap(CubePair[] pairs)
        {
            this.pairs = pairs;
        }

        public void transferState()
        {
            for (CubePair pair : pairs)
            {
                pair.transferState();
            }
        }

        public void transferStateMirrored()
        {
            for (CubePair pair : pairs)
            {
                pair.transferStateMirrored();
            }
        }
    }
}
