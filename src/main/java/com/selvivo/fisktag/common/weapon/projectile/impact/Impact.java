/*
 * Describes what a projectile does on contact, and provides a static loader that builds an Impact
 * from a JSON object. The loader picks the implementation from the object's "type" member, then
 * passes each later member to that impact's own read. Members that appear before a valid type are
 * skipped, so type has to come first for any other setting to apply.
 */
package com.selvivo.fisktag.common.weapon.projectile.impact;

import com.selvivo.fisktag.common.projectile.behavior.ProjectileBehaviorFT;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.ProjectileEntry;
import com.selvivo.heroes.common.projectile.ProjectileTarget;
import com.selvivo.heroes.common.projectile.SimulatedProjectile;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import net.minecraft.entity.Entity;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public interface Impact
{
    boolean handleEntityCollision(SimulatedProjectile projectile, FiskTagWeapon weapon, ProjectileEntry e, ProjectileBehaviorFT behavior, Entity entity, Vec3 hitVec, Vec3 direction, int sideHit);

    boolean handleOtherCollision(SimulatedProjectile projectile, FiskTagWeapon weapon, ProjectileEntry e, ProjectileBehaviorFT behavior, World world, Object obj, Vec3 hitVec, Vec3 direction, int sideHit);

    void handleBlockCollision(SimulatedProjectile projectile, FiskTagWeapon weapon, ProjectileEntry e, ProjectileBehaviorFT behavior, World world, ProjectileTarget target, Vec3 direction);

    void read(JsonReader in, String name, JsonToken next) throws IOException;

    /**
     * Returns NORMAL for a non-object value, for an object with no usable type, or for an unknown
     * type name. For example, in {"range":3,"type":"NORMAL"} the range is skipped, because impact
     * was still null when it was seen.
     */
    public static Impact read(JsonReader in) throws IOException
    {
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            in.skipValue();
            return ImpactType.NORMAL.impact.get();
        }

        Impact impact = null;
        in.beginObject();

        while (in.hasNext())
        {
            if (in.peek() == JsonToken.NAME)
            {
                String name = in.nextName();

                if (name.equals("type") && in.peek() == JsonToken.STRING)
                {
                    try
                    {
                        // name is reassigned to the string value so the warning shows the unknown
                        // type. A later valid "type" member replaces the impact and loses the
                        // settings read so far; a later invalid one keeps the current impact.
                        impact = ImpactType.valueOf(name = in.nextString()).impact.get();
                    }
                    catch (IllegalArgumentException e)
                    {
                        HeroPackEngine.warnWithPath("Unknown weapon projectile impact type '{}'", name);
                    }
                }

                else if (impact != null)
                {
                    // The peeked token is passed so the impact can check the value's kind before
                    // consuming it.
                    impact.read(in, name, in.peek());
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
        return impact != null ? impact : ImpactType.NORMAL.impact.get();
    }
}
