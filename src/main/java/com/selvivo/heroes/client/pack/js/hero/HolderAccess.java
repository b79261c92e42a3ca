/*
 * Static bridge that lets code outside this package reach package-private state and methods of the
 * resource holder types, such as init flags, loading, ticking, priming, applying and
 * post-rendering. Each method forwards to the holder, sometimes filling in a default such as an
 * unmirrored model or GLProxy.RENDER. The intended flow is load, then prime and apply animations,
 * then render or post-render anchors and cube offsets.
 */
package com.selvivo.heroes.client.pack.js.hero;

import com.selvivo.heroes.client.WingPair;
import com.selvivo.heroes.client.animation.GLProxy;
import com.selvivo.heroes.client.pack.js.hero.BeamConstlnHolder.Beam;
import com.selvivo.heroes.client.pack.js.hero.ShapeHolder.Line;
import com.selvivo.heroes.client.pack.js.mesh.MeshResolution;
import com.selvivo.heroes.client.pack.js.mesh.MeshVertex;
import com.selvivo.heroes.client.pack.json.hero.BodyPart;
import com.selvivo.heroes.client.pack.json.model.TblModelBase;
import com.selvivo.heroes.client.render.hero.JSHeroRenderer;
import com.selvivo.heroes.common.Matrix;
import com.selvivo.heroes.common.hero.HeroIteration;
import com.selvivo.heroes.pack.accessor.entity.JSEntity;

import cpw.mods.fml.common.gameevent.TickEvent;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;

import javax.vecmath.Point3f;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.IIcon;

/**
 * Holds no state; every method is static and works only on the holder passed in.
 */
public class HolderAccess {
    // Initializable Resource
    public static void init(InitializableResource resource) {
        // Only raises the flag; no other setup happens here.
        resource.init = true;
    }

    // Loadable Resource
    public static void load(LoadableResource resource, IResourceManager manager) throws IOException {
        resource.load(manager);
    }

    // Tickable Resource
    public static void tick(TickableResource resource, EntityLivingBase entity, HeroIteration iter, int slot, TickEvent.Phase phase) {
        resource.tick(entity, iter, slot, phase);
    }

    // Resource Holder
    public static <T> T get(ResourceHolder<T> resource) {
        // Returns the loaded value, which stays null until load has set it.
        return resource.value;
    }

    // Model Holder
    public static TblModelBase getModel(ModelHolder model, boolean mirrored) {
        return model.get(mirrored);
    }

    public static TblModelBase getModel(ModelHolder model) {
        // Defaults to the unmirrored model.
        return getModel(model, false);
    }

    public static void render(ModelHolder model, boolean mirrored, float scale) {
        model.render(mirrored, scale);
    }

    public static void prime(ModelHolder model, Entity entity, boolean mirrored) {
        model.prime(entity, mirrored);
    }

    public static void prime(ModelHolder model, Entity entity) {
        prime(model, entity, false);
    }

    public static void apply(ModelHolder model, boolean mirrored) {
        model.apply(mirrored);
    }

    public static void apply(ModelHolder model) {
        apply(model, false);
    }

    public static void primeAndApply(ModelHolder model, Entity entity) {
        model.primeAndApply(entity);
    }

    public static boolean shouldMirror(ModelHolder model) {
        // Exposes whether the holder builds a separate mirrored model; without it get(true) falls
        // back to the unmirrored one.
        return model.generateMirror;
    }

    // Animation Holder
    public static boolean isActive(AnimationHolder anim, Entity entity) {
        // A holder without a predicate counts as active for every entity.
        return anim.predicate == null || anim.predicate.test(entity);
    }

    public static float[] getData(AnimationHolder anim, Entity entity) {
        return anim.getData(entity);
    }

    // Model Animation Holder
    public static void setData(ModelAnimationHolder anim, BiConsumer<Entity, DataLoader> func) {
        // Replaces any previously set data function rather than combining with it.
        anim.data = func;
    }

    // Beam Constellation Holder
    public static BodyPart getAnchor(Beam beam) {
        return beam.anchor;
    }

    public static Point3f getOffset(Beam beam, boolean firstPerson) {
        return beam.getOffset(firstPerson);
    }

    public static List<Beam> getBeams(BeamConstlnHolder constln) {
        // The list field itself is returned, so changes made through it affect the constellation.
        return constln.beams;
    }

    public static void setAnchor(Beam beam, BodyPart part) {
        beam.anchor = part;
    }

    // Shape Holder
    public static List<Line> getLines(ShapeHolder shape) {
        return shape.lines;
    }

    // Icon Holder
    public static IIcon[] bindIcons(IconHolder icon) {
        return icon.bind();
    }

    // Anchor Holder
    public static BodyPart getPart(AnchorHolder anchor) {
        return anchor.bodyPart;
    }

    public static void postRender(AnchorHolder anchor, boolean mirrored, float scale) {
        // Applies the offset directly to GLProxy.RENDER.
        anchor.postRender(mirrored, scale, GLProxy.RENDER);
    }

    public static void postRender(AnchorHolder anchor, boolean mirrored, float scale, Matrix m) {
        // The same offset walk is applied to the given matrix instead of GLProxy.RENDER.
        anchor.postRender(mirrored, scale, m);
    }

    public static void primeAndApply(AnchorHolder anchor, Entity entity) {
        // Primes the unmirrored model that owns the offset's cubes so their poses follow the
        // entity before postRender reads them; ignored anchors and anchors without an offset are
        // skipped.
        if (!anchor.shouldIgnoreAnchor() && anchor.offset != null) {
            anchor.offset.modelHolder.primeAndApply(entity);
        }
    }

    // Animation Event Holder
    public static AnimationHolder getRandom(AnimationEventHolder event, Entity entity) {
        return event.getRandom(entity);
    }

    public static Set<AnimationHolder> getAnimations(AnimationEventHolder event) {
        // A key set view of the map, not a separate copy.
        return event.animations.keySet();
    }

    public static void unbind(AnimationEventHolder event, JSHeroRenderer renderer) {
        // Null-safe, so callers can pass an event that was never bound; each resource is handed to
        // the renderer's unbindResource.
        if (event != null) {
            event.unbind(renderer::unbindResource);
        }
    }

    // Animation Holder
    public static void addDependant(AnimationHolder anim) {
        // Only increments the counter; nothing here decrements it.
        anim.dependants++;
    }

    // Mesh Holder
    public static MeshVertex apply(MeshHolder mesh, float x, float y, float width, float length) {
        // Uses a fresh MeshVertex on each call, so returned vertices are never shared between
        // calls.
        return mesh.apply(new MeshVertex(), x, y, width, length);
    }

    public static void loadData(MeshHolder mesh, Entity entity, float width, float length, MeshResolution res) {
        // The entity is wrapped with JSEntity before being handed to the mesh.
        mesh.loadData(JSEntity.wrap(entity), width, length, res);
    }

    // Wing Animation Holder
    public static void primeAndApply(WingAnimationHolder animation, Entity entity, WingPair pair) {
        // prime returns an object on which apply is called with the wing pair, so priming always
        // precedes applying.
        animation.prime(entity).apply(pair);
    }

    public static void load(WingAnimationHolder animation, IResourceManager manager) throws IOException {
        animation.load(manager);
    }

    // Cube Offset
    public static void primeAndPostRender(CubeOffset offset, Entity entity, boolean mirrored, float scale, GLProxy gl) {
        // Animations are applied to the owning model first so the cube offsets reflect the current
        // pose.
        if (offset.modelHolder != null) {
            primeAndApply(offset.modelHolder, entity);
        }

        // isFlipped is false here, so no mirrored-side rotation or negation happens; mirrored only
        // picks the mirror cube.
        offset.postRender(mirrored, false, scale, gl);
    }
}
