/*
 * Adapts a concrete game entity to the `JSEntity` view by holding it in a final field and
 * answering each overridden query directly from that entity. `wrap` substitutes `JSEntity.NULL`
 * for a null entity, so wrappers built through it never hold null. Type checks and conversions
 * defer to `AccessorType`, data reads to `DataVar`, and damage to a `DamageProfile` looked up
 * through `HeroPackHeroLoader`. `loop` depends on a client render tick, so it computes a value
 * only on the client side. Any query not overridden here keeps the `JSEntity` default.
 */
package com.selvivo.heroes.pack.accessor.entity;

import com.selvivo.heroes.common.damage.CustomDamageSourceSH;
import com.selvivo.heroes.common.damage.CustomEntityDamageSourceSH;
import com.selvivo.heroes.common.damage.DamageProfile;
import com.selvivo.heroes.common.data.var.DataVar;
import com.selvivo.heroes.common.data.var.DataVarInterp;
import com.selvivo.heroes.common.event.ClientRenderHandler;
import com.selvivo.heroes.pack.HeroPackHeroLoader;
import com.selvivo.heroes.pack.JSHero;
import com.selvivo.heroes.pack.accessor.JSVector2;
import com.selvivo.heroes.pack.accessor.JSVector3;
import com.selvivo.heroes.pack.accessor.JSWorld;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;

public class JSEntityGeneric extends JSEntity
{
    /**
     * Set once in the constructor and never reassigned. `equals` compares it by reference.
     */
    protected final Entity entity;

    protected JSEntityGeneric(Entity entity)
    {
        this.entity = entity;
    }

    public static JSEntity wrap(Entity entity)
    {
        // A null entity maps to the shared sentinel instead of a wrapper.
        return entity != null ? new JSEntityGeneric(entity) : JSEntity.NULL;
    }

    @Override
    public boolean exists()
    {
        return true;
    }

    @Override
    public boolean is(String type)
    {
        // `ENTITY` is accepted through the base check. For any other type, that type decides by
        // inspecting the wrapped entity.
        return super.is(type) || AccessorType.get(type).is(entity);
    }

    @Override
    public JSEntity as(String type)
    {
        // Calls the base `is()`, not this class's override, so only an `ENTITY` request returns
        // this object. Every other type, even one that `is()` accepts, is built anew by
        // `AccessorType` from the entity.
        return super.is(type) ? this : AccessorType.get(type).as(entity);
    }

    @Override
    public JSWorld world()
    {
        // Wraps the entity's `field_70170_p`, the same field that `hurt` and `hurtByAttacker`
        // check before applying damage.
        return JSWorld.wrap(entity.field_70170_p);
    }

    @Override
    public int getAir()
    {
        return entity.func_70086_ai();
    }

    @Override
    public boolean isSneaking()
    {
        return entity.func_70093_af();
    }

    @Override
    public boolean isSprinting()
    {
        return entity.func_70051_ag();
    }

    @Override
    public boolean isBurning()
    {
        return entity.func_70027_ad();
    }

    @Override
    public boolean isOnGround()
    {
        return entity.field_70122_E;
    }

    @Override
    public boolean isAlive()
    {
        return entity.func_70089_S();
    }

    @Override
    public boolean isInvulnerable()
    {
        return entity.func_85032_ar();
    }

    @Override
    public boolean isInWater()
    {
        return entity.func_70090_H();
    }

    @Override
    public boolean isWet()
    {
        return entity.func_70026_G();
    }

    @Override
    public String getName()
    {
        return entity.func_70005_c_();
    }

    @Override
    public String getUUID()
    {
        // Converts the UUID object to text on every call.
        return entity.func_110124_au().toString();
    }

    @Override
    public String getEntityName()
    {
        return EntityList.func_75621_b(entity);
    }

    @Override
    public int ticksExisted()
    {
        return entity.field_70173_aa;
    }

    @Override
    public double posX()
    {
        return entity.field_70165_t;
    }

    @Override
    public double posY()
    {
        // Reads `field_72338_b` of `field_70121_D`, not `field_70163_u`, which `eyePos` uses as
        // its y base. `pos()` inherits this choice through `posY()`.
        return entity.field_70121_D.field_72338_b;
    }

    @Override
    public double eyeHeight()
    {
        return entity.func_70047_e();
    }

    @Override
    public double posZ()
    {
        return entity.field_70161_v;
    }

    @Override
    public JSVector3 pos()
    {
        // Built from the three getters, so a subclass that overrides `posY` also changes `pos`.
        return JSVector3.wrap(posX(), posY(), posZ());
    }

    @Override
    public JSVector3 eyePos()
    {
        // Adds the eye height to `field_70163_u`. The x and z values are the same fields that
        // `posX` and `posZ` read.
        return JSVector3.wrap(entity.field_70165_t, entity.field_70163_u + entity.func_70047_e(), entity.field_70161_v);
    }

    @Override
    public double motionX()
    {
        return entity.field_70159_w;
    }

    @Override
    public double motionY()
    {
        return entity.field_70181_x;
    }

    @Override
    public double motionZ()
    {
        return entity.field_70179_y;
    }

    @Override
    public JSVector3 motion()
    {
        return JSVector3.wrap(motionX(), motionY(), motionZ());
    }

    @Override
    public JSVector3 motionInterpolated()
    {
        // No smoothing is applied here, so this returns the same vector as `motion()`.
        return motion();
    }

    @Override
    public double rotPitch()
    {
        return entity.field_70125_A;
    }

    @Override
    public double rotYaw()
    {
        return entity.field_70177_z;
    }

    @Override
    public JSVector2 rotation()
    {
        return JSVector2.wrap(rotPitch(), rotYaw());
    }

    @Override
    public Object getData(String key)
    {
        // `DataVar` resolves the key against this entity, and the lambda supplies the raw read of
        // the variable's current value.
        return DataVar.getJSWrappedDataValue(key, entity, d -> d.get(entity));
    }

    @Override
    public Object getInterpolatedData(String key)
    {
        // Only `DataVarInterp` variables are interpolated. Every other variable falls back to the
        // plain `get`, so any key that `getData` accepts also works here.
        return DataVar.getJSWrappedDataValue(key, entity, d -> d instanceof DataVarInterp ? ((DataVarInterp<?>) d).interpolate(entity) : d.get(entity));
    }

    @Override
    public double loop(double ticks)
    {
        // The side check keeps the client-only `loopClient` and its render tick off the server,
        // where the result is 0.
        return FMLCommonHandler.instance().getSide().isClient() ? loopClient(ticks) : 0F;
    }

    @SideOnly(Side.CLIENT)
    private double loopClient(double ticks)
    {
        // Example: with `field_70173_aa` at 30, `renderTick` at 0.5 and `ticks` at 20, the result
        // is 30.5 / 20 = 1.525, and 1.525 % 1 = 0.525. A `ticks` of 0 makes the division infinite
        // or NaN, and the remainder is then NaN.
        return (entity.field_70173_aa + ClientRenderHandler.renderTick) / ticks % 1F;
    }

    @Override
    public void playSound(String sound, double volume, double pitch)
    {
        // Volume and pitch are narrowed from double to float for the entity call.
        entity.func_85030_a(sound, (float) volume, (float) pitch);
    }

    @Override
    public void hurt(JSHero hero, String damageProfile, String deathMessage, float amount)
    {
        DamageProfile profile = HeroPackHeroLoader.getDamageProfile(hero, damageProfile);

        // If the profile is missing, or `field_72995_K` of the entity's world is true, the hit is
        // skipped with no error. Otherwise the damage source carries the death message and no
        // attacker entity.
        if (profile != null && !entity.field_70170_p.field_72995_K)
        {
            profile.apply(entity, null, new CustomDamageSourceSH(deathMessage), amount, false);
        }
    }

    @Override
    public void hurtByAttacker(JSHero hero, String damageProfile, String deathMessage, float amount, JSEntity attacker)
    {
        DamageProfile profile = HeroPackHeroLoader.getDamageProfile(hero, damageProfile);

        if (profile != null && !entity.field_70170_p.field_72995_K)
        {
            // The attacker wrapper is converted back to a game entity, which is passed both as the
            // source entity to `apply` and into the damage source with the death message.
            Entity e = AccessorType.getEntity(attacker);
            profile.apply(entity, e, new CustomEntityDamageSourceSH(e, deathMessage), amount, false);
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        else if (!(obj instanceof JSEntityGeneric))
        {
            return false;
        }

        JSEntityGeneric other = (JSEntityGeneric) obj;
        // Two wrappers are equal when they hold the same entity instance. Because the test uses
        // `instanceof`, this also holds when one of them is a subclass instance.
        return entity == other.entity;
    }
}
