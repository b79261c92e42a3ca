/*
 * Defines the pluggable firing behaviour of a weapon: each hook receives the entity, the item
 * stack and the weapon, and implementations override only the hooks they need while the defaults
 * do nothing. The static read parses a JSON object, picks an implementation from its "type" field
 * through ActivationType, and hands every later property to that instance's own read. Input that
 * is not an object, or has no valid type, falls back to a new NORMAL activation.
 */
package com.selvivo.fisktag.common.weapon.activation;

import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.predicate.SHPredicates;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public interface Activation
{
    /**
     * An empty result from func_70694_bm, or a stack that FiskTagWeapon.get cannot resolve, yields
     * true; otherwise the weapon activation's hasAnimation decides.
     */
    public static final Predicate<Entity> HAS_ANIM = SHPredicates.entityPred(t ->
    {
        return Optional.ofNullable(t.func_70694_bm()).flatMap(FiskTagWeapon::get).map(u -> u.activation.hasAnimation()).orElse(true);
    });

    void onItemRightClick(EntityLivingBase entity, ItemStack stack, FiskTagWeapon weapon);

    default void onUsingTick(EntityPlayer player, ItemStack stack, FiskTagWeapon weapon, int count) {}

    default void onPlayerStoppedUsing(EntityPlayer player, ItemStack stack, FiskTagWeapon weapon, int count) {}

    default void onUpdate(Entity entity, ItemStack stack, FiskTagWeapon weapon, boolean isHeld) {}

    default int getMaxItemUseDuration(ItemStack stack, FiskTagWeapon weapon)
    {
        return 0;
    }

    default boolean canUse(EntityLivingBase entity, ItemStack stack, FiskTagWeapon weapon)
    {
        // The aiming timer must exceed 0.5, and the entity needs permission and ammo left; the
        // tick and release handlers re-check this on each call.
        return Vars.AIMING_TIMER.get(entity) > .5 && weapon.hasPermission(entity) && !weapon.isOutOfAmmo(entity, stack);
    }

    default boolean hasAnimation()
    {
        return false;
    }

    void read(JsonReader in, String name, JsonToken next) throws IOException;

    static Activation read(JsonReader in) throws IOException
    {
        // A non-object value is skipped whole and yields a default NORMAL activation.
        if (in.peek() == JsonToken.BEGIN_OBJECT)
        {
            Activation activation = null;
            String name;

            in.beginObject();

            while (in.hasNext())
            {
                if (in.peek() == JsonToken.NAME)
                {
                    name = in.nextName();

                    // Properties seen before "type" have no activation to go to and fall through
                    // to skipValue, so "type" must come first for them to take effect.
                    if (name.equals("type") && in.peek() == JsonToken.STRING)
                    {
                        try
                        {
                            // An unknown name makes valueOf throw; the warning names it and
                            // activation keeps its prior value, null if no type was read yet.
                            activation = ActivationType.valueOf((name = in.nextString())).activation.get();
                        }
                        catch (IllegalArgumentException e)
                        {
                            HeroPackEngine.warnWithPath("Unknown weapon activation type '{}'", name);
                        }
                        continue;
                    }

                    // Remaining properties are passed on to the chosen activation
                    if (activation != null)
                    {
                        activation.read(in, name, in.peek());
                        continue;
                    }
                }

                in.skipValue();
            }

            in.endObject();
            // A missing or invalid type still yields a NORMAL instance, never null.
            return activation != null ? activation : ActivationType.NORMAL.activation.get();
        }

        in.skipValue();
        return ActivationType.NORMAL.activation.get();
    }
}
