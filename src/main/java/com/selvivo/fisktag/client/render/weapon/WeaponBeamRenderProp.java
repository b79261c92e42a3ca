package com.selvivo.fisktag.client.render.weapon;

import com.selvivo.heroes.client.pack.js.hero.BeamConstlnHolder;
import com.selvivo.heroes.client.pack.js.hero.HolderAccess;
import com.selvivo.heroes.client.pack.json.beam.JsonBeam;
import com.selvivo.heroes.common.Triple;
import com.selvivo.heroes.util.SHRenderHelper;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.entity.Entity;
import net.minecraft.util.Vec3;

/**
 * A beam a weapon draws: where it comes from, how it looks and its colour, while its condition
 * holds for the entity holding the weapon.
 */
public class WeaponBeamRenderProp
{
    public final BeamConstlnHolder constln;
    public final JsonBeam beam;
    public final Color color;

    /**
     * Null means always active.
     */
    private final Predicate<Entity> condition;

    public WeaponBeamRenderProp(BeamConstlnHolder constln, JsonBeam beam, int color, Predicate<Entity> condition)
    {
        this.constln = constln;
        this.beam = beam;
        // The colour sits in a holder that can be changed, so a script can alter it after binding.
        // toRenderData reads the current value on each call.
        this.color = new Color(color);
        this.condition = condition;
    }

    public boolean isActive(Entity entity)
    {
        // Without a condition the beam is always active. Otherwise the condition is tested on
        // every call, for that entity.
        return condition == null || condition.test(entity);
    }

    /**
     * The beams of the constellation, the beam's look and its colour as red, green and blue from
     * 0 to 1.
     */
    public Triple<List<BeamConstlnHolder.Beam>, JsonBeam, Vec3> toRenderData()
    {
        // The colour is converted on each call from its hex value into parts from 0 to 1: 0xFF0000
        // gives (1, 0, 0).
        return new Triple<>(HolderAccess.getBeams(constln), beam, SHRenderHelper.getColorFromHex(color.getHex()));
    }

    /**
     * An RGB colour a script may change while the weapon is drawn.
     */
    public static class Color
    {
        private int hex;

        public Color(int hex)
        {
            this.hex = hex;
        }

        public int getHex()
        {
            return hex;
        }

        /**
         * The value is stored exactly as given, with no masking.
         */
        public void set(int hex)
        {
            this.hex = hex;
        }
    }
}
