/*
 * A client-side sound that follows an entity or stays at a fixed point, driven by a JSON sound
 * definition. On each update, checkIsDonePlaying advances a tick counter, tests the definition's
 * override and condition, handles fade-out, recomputes volume and pitch, and moves the sound to
 * the entity or to the nearest point of its beam. Values given to setVolume and setPitch persist
 * only when the definition has an override or entity checks are skipped, because otherwise they
 * are recomputed every tick. setUUID must be called before the range changes, since the new
 * distance is sent to the sound system under that id.
 */
package com.selvivo.heroes.client.pack.json.sound;

import com.selvivo.heroes.client.sound.IDistantSound;
import com.selvivo.heroes.client.sound.ISoundManagerSH;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.event.ClientRenderHandler;
import com.selvivo.heroes.common.event.TickrateHandler;
import com.selvivo.heroes.pack.HeroPackLoader;
import com.selvivo.heroes.util.Vectors;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.MovingSound;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Vec3;

@SideOnly(Side.CLIENT)
public class MovingSoundEvent extends MovingSound implements IDistantSound
{
    public final Entity theEntity;
    public final JsonSound event;
    public final float soundRange;
    public final boolean isBeam;
    public final boolean isStatic;
    private final Object context;

    public int ticks;
    public int fade;

    private float volumeF = 1;
    private float pitchF = 1;
    private float soundRangeF = 1;

    private String soundUUID;

    public MovingSoundEvent(Entity entity, JsonSound sound, Object context, float range, boolean isStatic, boolean beam)
    {
        super(new ResourceLocation(sound.sound));
        theEntity = entity;
        event = sound;
        field_147659_g = sound.loop;
        field_147662_b = 1;
        // A negative pitch marks the pitch as not yet computed, so the first tick sets it even for
        // sounds that do not loop.
        field_147663_c = -1;
        soundRange = range;
        isBeam = beam;
        this.context = context;
        this.isStatic = isStatic;

        // An infinite range turns off distance attenuation, and setRange then leaves the range
        // factor at 1.
        if (Float.isInfinite(range))
        {
            field_147666_i = ISound.AttenuationType.NONE;
        }
    }

    public MovingSoundEvent(double x, double y, double z, JsonSound sound, Object context, float range)
    {
        // Position-based sounds have no entity and are static, so they never end because an entity
        // died.
        this(null, sound, context, range, true, false);
        field_147660_d = (float) x;
        field_147661_e = (float) y;
        field_147658_f = (float) z;
    }

    @Override
    public float getSoundRange()
    {
        return soundRange;
    }

    public void setVolume(float volume)
    {
        volumeF = volume;
    }

    public void setPitch(float pitch)
    {
        pitchF = pitch;
    }

    public void setRange(float range)
    {
        if (!Float.isInfinite(soundRange))
        {
            soundRangeF = range;
        }
    }

    public float getRange()
    {
        return soundRangeF;
    }

    /**
     * During fade-out this falls toward 0, smoothed by the partial render tick; for example, fade
     * 4 with fadeOut 10 and renderTick 0.5 gives 4.5/10 = 0.45. During fade-in it rises in the
     * same way: ticks 5 with fadeIn 10 and renderTick 0.5 gives 0.45. After fade-in it is 1, and a
     * fadeIn of 0 gives 1 immediately because ticks is already at least 1.
     */
    public float getFadeProgress()
    {
        return fade > 0 ? (fade + 1 - ClientRenderHandler.renderTick) / event.fadeOut.intValue()
                : ticks < event.fadeIn.intValue() ? (ticks - 1 + ClientRenderHandler.renderTick) / event.fadeIn.intValue() : 1;
    }

    public void setUUID(String uuid)
    {
        soundUUID = uuid;
    }

    private boolean isAlive()
    {
        // A static sound, or one with no entity, counts as alive; otherwise the entity's
        // field_70128_L must be unset.
        return isStatic || theEntity == null || !theEntity.field_70128_L;
    }

    private boolean skipEntityChecks()
    {
        // A static sound with a context never skips the checks, so its condition keeps being
        // evaluated. Otherwise the checks are skipped when there is no entity, or when a static
        // sound's entity has field_70128_L set.
        if (context != null && isStatic)
        {
            return false;
        }

        return theEntity == null || theEntity.field_70128_L && isStatic;
    }

    public Object getContext()
    {
        return context;
    }

    @Override
    public void func_73660_a()
    {
        // Once field_147668_j is set it stays set and no further checks run. When
        // HeroPackLoader.loaded() yields no result, orElse(true) ends the sound.
        if (!field_147668_j && (!isAlive() || HeroPackLoader.loaded().get(this::checkIsDonePlaying).orElse(true)))
        {
            field_147668_j = true;
        }
    }

    private boolean checkIsDonePlaying()
    {
        ticks++;
        float prevRange = soundRangeF;

        // Loops end on their first tick only through override or fade, since the condition is
        // skipped while ticks <= 1. Once a fade has started, fade is non-zero and keepPlaying stays
        // false.
        boolean keepPlaying = (event.override == null || skipEntityChecks() || event.override.continuePlaying(theEntity, this)) && fade == 0 && (ticks <= 1
                || skipEntityChecks() || event.condition.shouldContinue(theEntity, context));

        if (!keepPlaying)
        {
            // With no fade-out the sound stops at once; otherwise the countdown begins, and the
            // sound keeps playing until it runs out.
            if (event.fadeOut.intValue() == 0)
            {
                return true;
            }
            else if (fade == 0)
            {
                fade = event.fadeOut;
            }
        }

        // With a fadeOut of 3, fade is 2 after the triggering tick, 1 on the next tick, and the
        // sound ends on the third.
        if (fade > 0 && --fade == 0)
        {
            return true;
        }

        if (event.override == null && !skipEntityChecks())
        {
            volumeF = event.volume.get(theEntity, context, 1);

            // Loops re-read the pitch every tick, while one-shot sounds keep the pitch computed on
            // their first tick.
            if (field_147659_g || field_147663_c < 0)
            {
                pitchF = event.pitch.get(theEntity, context, 1);
            }
        }

        field_147662_b = volumeF * getFadeProgress();
        // Pitch follows the client tickrate, so a tickrate half the default halves the pitch.
        field_147663_c = pitchF * TickrateHandler.clientTickrate / TickrateHandler.DEFAULT_TICKRATE;

        if (theEntity != null && !skipEntityChecks())
        {
            updatePosFromEntity();
        }

        // The range is pushed only when it changed this tick, as the factor times the base range;
        // for example, a factor of 2 with a range of 16 sends 32.
        if (prevRange != soundRangeF)
        {
            ISoundManagerSH.get().getSoundSystemSH().setDistOrRoll(soundUUID, soundRangeF * soundRange);
        }

        return false;
    }

    /**
     * The local player's sound always sits at the player's coordinates; range scaling and beam
     * placement apply only to other entities.
     */
    private void updatePosFromEntity()
    {
        if (theEntity != Minecraft.func_71410_x().field_71439_g)
        {
            if (event.scale && !Float.isInfinite(soundRange))
            {
                float scale = Vars.SCALE.get(theEntity);
                // Below scale 1 the factor is scale^(2/3), so it shrinks more slowly than the
                // entity: scale 0.125 gives 0.25. At scale 1 or above the factor equals the scale.
                soundRangeF = scale < 1F ? (float) Math.pow(scale, 2 / 3D) : scale;
            }

            if (isBeam)
            {
                Vec3 look = theEntity.func_70040_Z();

                if (look != null)
                {
                    Vec3 src = Vectors.getPosition(theEntity, 1F);
                    Vec3 dst = Vectors.add(src, Vectors.multiply(look, Vars.HEAT_VISION_LENGTH.get(theEntity)));
                    // The beam runs along the look vector for HEAT_VISION_LENGTH, and the sound is
                    // placed at the point on that segment nearest the local player's position.
                    Vec3 v = Vectors.nearestPointOnLine(src, dst, Minecraft.func_71410_x().field_71439_g.func_70666_h(1F));

                    field_147660_d = (float) v.field_72450_a;
                    field_147661_e = (float) v.field_72448_b;
                    field_147658_f = (float) v.field_72449_c;
                    // Returns so the entity coordinates below do not overwrite the beam point; a
                    // null look vector falls through to them.
                    return;
                }
            }
        }

        field_147660_d = (float) theEntity.field_70165_t;
        field_147661_e = (float) theEntity.field_70163_u;
        field_147658_f = (float) theEntity.field_70161_v;
    }
}
