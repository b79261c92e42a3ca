/*
 * Points a renderer effect at a body part, optionally with an extra cube offset, and applies that
 * offset's transform after the part is positioned. Scripts configure it through the chained set
 * and ignoreAnchor calls, and HolderAccess reads bodyPart and offset and calls postRender. When
 * ignore is set, the anchor applies no offset and matches every body part.
 */
package com.selvivo.heroes.client.pack.js.hero;

import com.selvivo.heroes.client.animation.GLProxy;
import com.selvivo.heroes.client.pack.json.hero.BodyPart;
import com.selvivo.heroes.mapper.Accessor;
import com.selvivo.heroes.mapper.Accessor.Desc;
import com.selvivo.heroes.mapper.Accessor.HasDefaultValue;
import com.selvivo.heroes.mapper.Accessor.Hide;
import com.selvivo.heroes.mapper.Accessor.ParamDescs;
import com.selvivo.heroes.mapper.Accessor.ParamNames;

@HasDefaultValue
@Accessor("JS Renderer Resources")
public class AnchorHolder {
    /**
     * Fallback used by set(name) when the name does not resolve to a body part.
     */
    private BodyPart defaultPart;

    BodyPart bodyPart;
    CubeOffset offset;

    /**
     * When true, postRender skips the offset and is() matches every part.
     */
    private boolean ignore;

    public AnchorHolder(BodyPart defaultValue) {
        this.bodyPart = defaultValue;
        this.defaultPart = defaultValue;
    }

    /**
     * Copies the fields by reference, so the copy and the source share the same CubeOffset object.
     */
    public AnchorHolder(AnchorHolder from) {
        this.defaultPart = from.defaultPart;
        this.bodyPart = from.bodyPart;
        this.offset = from.offset;
        this.ignore = from.ignore;
    }

    void postRender(boolean mirror, float scale, GLProxy gl) {
        if (offset != null && !ignore) {
            // hasMirror() is passed as the flipped flag, so the mirrored-side handling in
            // CubeOffset only applies to parts that have a distinct opposite.
            offset.postRender(mirror, hasMirror(), scale, gl);
        }
    }

    @Hide
    public boolean is(BodyPart part) {
        // With ignore set this returns true for any part, e.g. an anchor on the head still matches
        // a query for a leg.
        return bodyPart == part || ignore;
    }

    @Hide
    public boolean shouldIgnoreAnchor() {
        return ignore;
    }

    @Desc("Checks if the body part that this anchor is set to has a symmetrical counterpart. (Such as a left/right)")
    public boolean hasMirror() {
        // True when opposite() returns a different part; a part that is its own opposite has no
        // mirror.
        return bodyPart != bodyPart.opposite();
    }

    @Desc("Sets whether or not this anchor should ignore anchoring altogether.")
    @ParamNames("ignore")
    public AnchorHolder ignoreAnchor(boolean ignore) {
        this.ignore = ignore;
        return this;
    }

    @Desc("Sets this anchor to the given body part.")
    @ParamNames("bodyPart")
    @ParamDescs("The body part")
    public AnchorHolder set(String name) {
        bodyPart = BodyPart.getOrDefault(name, defaultPart);
        return this;
    }

    @Desc("Sets this anchor to the given body part, with an additional offset from a cube / cube pair.")
    @ParamNames({"bodyPart", "offset"})
    @ParamDescs({"The body part", "The cube offset(s) to apply on top of the anchor's body part offset"})
    public AnchorHolder set(String name, CubeOffset offset) {
        // The offset is assigned even when null, so this overload can clear an earlier offset,
        // while set(name) alone keeps it.
        this.offset = offset;
        return set(name);
    }

    @Override
    public String toString() {
        return String.format("Anchor[%s]", bodyPart);
    }
}
