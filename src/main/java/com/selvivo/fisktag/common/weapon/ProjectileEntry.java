package com.selvivo.fisktag.common.weapon;

import com.selvivo.fisktag.common.weapon.projectile.FTProjectile;
import com.selvivo.fisktag.common.weapon.projectile.FTProjectileBeam;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.function.Supplier;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.Vec3;

/**
 * One projectile a weapon fires with every shot, read from an entry of its "projectiles" array.
 */
public class ProjectileEntry
{
    public final FTProjectile projectile;

    public ProjectileEntry(FTProjectile projectile)
    {
        this.projectile = projectile;
    }

    /**
     * Fires from src along the shooter's look, scattered by the weapon's spread.
     */
    public void shoot(EntityLivingBase entity, FiskTagWeapon weapon, Vec3 src, float charge)
    {
        // The spread is drawn again for each entry, so two projectiles of one shot stray
        // independently.
        projectile.shoot(entity, weapon, this, src, weapon.spread.getDirection(entity), charge);
    }

    /**
     * Always consumes the value. Returns null for anything but an object, or an object without a
     * valid "type". As with activations and impacts, "type" must come first: properties before it
     * are skipped, and the rest go to the projectile it picks.
     */
    public static ProjectileEntry read(JsonReader in) throws IOException
    {
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            in.skipValue();
            return null;
        }

        FTProjectile projectile = null;
        in.beginObject();

        while (in.hasNext())
        {
            if (in.peek() == JsonToken.NAME)
            {
                String name = in.nextName();

                // A second "type" builds a fresh projectile and drops the settings read into the
                // first.
                if (name.equals("type") && in.peek() == JsonToken.STRING)
                {
                    try
                    {
                        // name takes the type string before valueOf runs, so the warning reports
                        // the unknown type.
                        projectile = ProjectileType.valueOf(name = in.nextString()).projectile.get();
                    }
                    catch (IllegalArgumentException e)
                    {
                        // projectile keeps its value: after a bad first type the following
                        // properties are skipped, and after a good type that one stays.
                        HeroPackEngine.warnWithPath("Unknown weapon projectile type '{}'", name);
                    }
                }
                else if (projectile != null)
                {
                    // The projectile must consume exactly this value, or the loop loses its place
                    // in the object.
                    projectile.read(in, name, in.peek());
                }
                else
                {
                    in.skipValue();
                }
            }
            else
            {
                in.skipValue();
            }
        }

        in.endObject();
        return projectile != null ? new ProjectileEntry(projectile) : null;
    }

    /**
     * Constant names are matched exactly against the JSON "type" string.
     */
    private enum ProjectileType
    {
        BEAM(FTProjectileBeam::new);

        /**
         * Each get() builds a new projectile, so parsed settings are never shared between entries.
         */
        private final Supplier<FTProjectile> projectile;

        private ProjectileType(Supplier<FTProjectile> projectile)
        {
            this.projectile = projectile;
        }
    }
}
