/*
 * Script-facing holder for a JSON model: during init scripts bind animations, request cube offsets
 * and enable a generated mirror, and load later builds the model, the optional mirrored model, and
 * resolves each animation and offset against the unmirrored model. Rendering code then primes
 * animations from an entity, applies them to the chosen model and renders it. The init-phase
 * methods call assertInit before changing any state.
 */
package com.selvivo.heroes.client.pack.js.hero;

import com.selvivo.heroes.client.pack.json.hero.MultiTexture;
import com.selvivo.heroes.client.pack.json.model.ITblModel;
import com.selvivo.heroes.client.pack.json.model.JsonModel;
import com.selvivo.heroes.client.pack.json.model.TblModelBase;
import com.selvivo.heroes.mapper.Accessor;
import com.selvivo.heroes.mapper.Accessor.Desc;
import com.selvivo.heroes.mapper.Accessor.ParamDescs;
import com.selvivo.heroes.mapper.Accessor.ParamNames;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

@Accessor("JS Renderer Resources")
public class ModelHolder extends ResourceHolder<ITblModel> {
    /**
     * Final, so the copy constructor copies its contents with set instead of reassigning it.
     */
    public final MultiTexture texture = MultiTexture.undefined();

    /**
     * Created on first bind and null when nothing was bound; prime, apply and load all check for
     * null.
     */
    List<ModelAnimationHolder> animations;
    List<CubeOffset> offsets;

    TblModelBase model;
    TblModelBase modelMirror;
    TblModelBase.CubePairMap cubeMirrorMap;

    boolean generateMirror;

    public ModelHolder(String key) {
        super(key);
    }

    /**
     * The animation and offset lists and the built models are shared by reference with the source,
     * not copied.
     */
    public ModelHolder(ModelHolder other) {
        this(other.key);

        value = other.value;
        texture.set(other.texture);

        animations = other.animations;
        offsets = other.offsets;

        model = other.model;
        modelMirror = other.modelMirror;
        cubeMirrorMap = other.cubeMirrorMap;

        generateMirror = other.generateMirror;
    }

    @Desc("Constructs and binds a new model animation to this model.\n\nCan only be invoked during the init() phase.")
    @ParamNames("key")
    @ParamDescs("The namespaced path key corresponding to the animation file to be bound")
    public ModelAnimationHolder bindAnimation(String key) {
        assertInit("bindAnimation");

        if (animations == null) {
            animations = new ArrayList<>();
        }

        ModelAnimationHolder anim = new ModelAnimationHolder(key);
        animations.add(anim);

        return anim;
    }

    @Desc("Stores the offset of the cube in this model corresponding to the given name.\n\nCan only be invoked during the init() phase.")
    @ParamNames("name")
    @ParamDescs("The name of the cube to offset from")
    public CubeOffset getCubeOffset(String name) {
        assertInit("getCubeOffset");

        // No mirror name, so this offset uses the same cube on both sides.
        CubeOffset offset = new CubeOffset(this, name, null);

        if (offsets == null) {
            offsets = new ArrayList<>();
        }

        offsets.add(offset);

        return offset;
    }

    @Desc("Stores the offset of the cube in this model corresponding to the given name. The second cube's offset will be"
        + " used on the \"mirror\" version of the anchor, if the anchor's body part has such an equivalent. This is of course"
        + " predicated on the anchor's effect's mirror tag being set to true.\n\nCan only be invoked during the init() phase.")
    @ParamNames({"name", "mirrorName"})
    @ParamDescs({"The name of the cube to offset from", "The name of the cube to offset from on the mirrored side"})
    public CubeOffset getCubeOffset(String name, String mirrorName) {
        assertInit("getCubeOffset");

        CubeOffset offset = new CubeOffset(this, name, mirrorName);

        if (offsets == null) {
            offsets = new ArrayList<>();
        }

        offsets.add(offset);

        return offset;
    }

    @Desc("Sets this model to render a proper mirrored version of itself for the \"mirror\" version of the effect to which"
        + " it is bound, assuming the effect in question both 1.) has that tag, and 2.) that tag is set to true.")
    public void generateMirror() {
        assertInit("generateMirror");
        // load reads this flag, so it must be set before load runs or no mirrored model or pair
        // map is built.
        generateMirror = true;
    }

    TblModelBase get(boolean mirrored) {
        // E.g. get(true) with generateMirror false still returns the unmirrored model.
        return mirrored && generateMirror ? modelMirror : model;
    }

    void prime(Entity entity, boolean mirrored) {
        if (animations != null) {
            get(mirrored).resetDefaults();
            animations.forEach(t -> t.prime(entity));
        }
    }

    void apply(boolean mirrored) {
        if (animations != null) {
            TblModelBase m = get(mirrored);

            // Only applies the primed data; prime should have been called with the same mirrored
            // flag beforehand.
            animations.forEach(t -> t.apply(m));
        }
    }

    void primeAndApply(Entity entity) {
        if (animations != null) {
            // Always uses the unmirrored model, whatever side is later rendered.
            model.resetDefaults();

            animations.forEach(t -> t.prime(entity).apply(model));
        }
    }

    void render(boolean mirrored, float scale) {
        if (generateMirror && mirrored) {
            // The unmirrored model's cube state is carried over to the mirrored cubes before the
            // mirrored model renders; the pair map exists only if generateMirror was set before
            // load.
            cubeMirrorMap.transferStateMirrored();
            modelMirror.render(scale);
        } else {
            model.render(scale);
        }
    }

    @Override
    protected void load(IResourceManager manager) throws IOException {
        // A null result leaves model unset and skips all of the setup below.
        value = JsonModel.read(manager, new ResourceLocation(key));

        if (value != null) {
            model = value.create();

            if (generateMirror) {
                // The mirrored model is built from an inverted copy, and its cubes are paired with
                // their source cubes in the unmirrored model.
                modelMirror = value.inverted().create();
                cubeMirrorMap = modelMirror.findPairsFromSource(model);
            }

            if (animations != null) {
                for (ModelAnimationHolder anim : animations) {
                    anim.load(manager);
                    // Each animation is loaded before it is set up against the unmirrored model.
                    anim.setup(model);
                }
            }

            if (offsets != null) {
                // Offsets resolve their cube names in the unmirrored model, even when a mirrored
                // model exists.
                offsets.forEach(t -> t.setup(model));
            }
        }
    }
}
