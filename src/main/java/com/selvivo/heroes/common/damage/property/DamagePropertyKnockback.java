/*
 * Applies knockback after damage, and only when the hit succeeded and an attacker exists. The
 * target's motion is first halved, then pushed horizontally away from the attacker and upward by
 * the property's value. The value is declared with float JSON and NBT types.
 */
package com.selvivo.heroes.common.damage.property;

import com.selvivo.heroes.client.pack.json.JsonType;
import com.selvivo.heroes.client.pack.json.NBTType;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.Entity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;

public class DamagePropertyKnockback extends DamageProperty<Float>
{
    public DamagePropertyKnockback()
    {
        super(JsonType.FLOAT, NBTType.FLOAT);
    }

    @Override
    public void post(Entity target, Entity attacker, Float value, DamageSource source, boolean success, boolean hasNotify, ByteBuf buf)
    {
        if (success && attacker != null)
        {
            // Offsets point from the target to the attacker, so subtracting them below pushes the
            // target away.
            double dx = attacker.field_70165_t - target.field_70165_t;
            double dz = attacker.field_70161_v - target.field_70161_v;

            // Pick a small random direction when both entities are at almost the same spot
            while (dx * dx + dz * dz < 1.0e-4D)
            {
                dx = ((Math.random() - Math.random()) * 0.01D);
                dz = ((Math.random() - Math.random()) * 0.01D);
            }

            // The loop keeps dist at or above 0.01, so dx / dist and dz / dist form a unit
            // direction with no division by zero. For example, an attacker 3 units off on the
            // first axis with value 0.5 gives dx=3, dz=0 and dist=3, so that motion component
            // loses 0.5 after halving.
            float dist = MathHelper.func_76133_a(dx * dx + dz * dz);
            target.field_70160_al = true;
            target.field_70159_w /= 2.0D;
            target.field_70181_x /= 2.0D;
            target.field_70179_y /= 2.0D;
            target.field_70159_w -= dx / dist * value;
            target.field_70181_x += value;
            target.field_70179_y -= dz / dist * value;

            // Caps upward speed: with value 0.5 and a prior vertical motion of 0, it becomes 0.5
            // and is cut to 0.4.
            if (target.field_70181_x > 0.4D)
            {
                target.field_70181_x = 0.4D;
            }
        }
    }
}
