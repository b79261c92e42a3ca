/*
 * Exposes a living entity to scripts by overriding the generic entity accessors with reads of the
 * living entity, which it keeps in its own typed field so no getter needs a cast. wrap is the
 * entry point: it sends players to JSPlayer and null to JSEntity.NULL, and builds this class for
 * every other living entity. type, is and as answer for LIVING and pass other names on to the
 * superclass. Interpolated values blend the previous and current tick by partialTicks, which reads
 * the client's render progress on the client and uses 1 on the server.
 */
package com.selvivo.heroes.pack.accessor.entity;

import com.selvivo.heroes.common.event.ClientRenderHandler;
import com.selvivo.heroes.common.hero.HeroTracker;
import com.selvivo.heroes.pack.accessor.JSItem;
import com.selvivo.heroes.pack.accessor.JSTeam;
import com.selvivo.heroes.pack.accessor.JSVector2;
import com.selvivo.heroes.pack.accessor.JSVector3;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.Vec3;

/**
 * Wraps a living entity: a mob, or a player through JSPlayer.
 */
public class JSEntityLiving extends JSEntityGeneric
{
    protected final EntityLivingBase living;

    protected JSEntityLiving(EntityLivingBase entity)
    {
        super(entity);
        living = entity;
    }

    /**
     * Players get a JSPlayer; null gives JSEntity.NULL.
     */
    public static JSEntity wrap(EntityLivingBase entity)
    {
        // The player check comes first so players get their richer wrapper; instanceof is false
        // for null, so null falls through to the test below.
        if (entity instanceof EntityPlayer)
        {
            return JSPlayer.wrapPlayer(entity);
        }

        return entity != null ? new JSEntityLiving(entity) : JSEntity.NULL;
    }

    @Override
    public String type()
    {
        return AccessorType.LIVING.name();
    }

    @Override
    public boolean is(String type)
    {
        // "living" in any letter case matches here, and other names, such as "entity", are left to
        // the superclass.
        return AccessorType.LIVING.matches(type) || super.is(type);
    }

    @Override
    public JSEntity as(String type)
    {
        // Answers with this same object rather than a new wrapper, since it already is the LIVING
        // form.
        return AccessorType.LIVING.matches(type) ? this : super.as(type);
    }

    @Override
    public JSItem getEquipmentInSlot(int slot)
    {
        return JSItem.wrap(living.func_71124_b(slot));
    }

    @Override
    public JSItem getHeldItem()
    {
        return JSItem.wrap(living.func_70694_bm());
    }

    @Override
    public boolean hasPotionEffect(int id)
    {
        return living.func_82165_m(id);
    }

    @Override
    public double getHealth()
    {
        return living.func_110143_aJ();
    }

    @Override
    public double getMaxHealth()
    {
        return living.func_110138_aP();
    }

    @Override
    public double getAbsorptionAmount()
    {
        return living.func_110139_bj();
    }

    @Override
    public boolean isChild()
    {
        return living.func_70631_g_();
    }

    @Override
    public boolean isPunching()
    {
        return living.field_82175_bq;
    }

    @Override
    public boolean isWearingFullSuit()
    {
        // A full suit counts as worn whenever HeroTracker.iter finds anything for the entity, that
        // is, returns non-null.
        return HeroTracker.iter(living) != null;
    }

    @Override
    public boolean isLivingEntity()
    {
        return true;
    }

    @Override
    public boolean isArthropod()
    {
        return living.func_70668_bt() == EnumCreatureAttribute.ARTHROPOD;
    }

    @Override
    public boolean isUndead()
    {
        return living.func_70662_br();
    }

    @Override
    public boolean canSee(JSEntity other)
    {
        // AccessorType.getEntity gives null for empty wrappers such as JSEntity.NULL, so those are
        // never seen and the engine's sight check is skipped.
        Entity entity = AccessorType.getEntity(other);
        return entity != null && living.func_70685_l(entity);
    }

    @Override
    public double rotYaw()
    {
        return living.field_70759_as;
    }

    @Override
    public double rotBodyYaw()
    {
        return living.field_70761_aq;
    }

    @Override
    public double rotBodyYawInterpolated()
    {
        // Linear blend from the previous to the current body yaw: previous 10, current 30 and a
        // partial tick of 0.25 give 10 + 20 * 0.25 = 15.
        return living.field_70760_ar + (living.field_70761_aq - living.field_70760_ar) * partialTicks();
    }

    @Override
    public JSVector2 rotationInterpolated()
    {
        // Read once so both components are blended with the same fraction.
        float f = partialTicks();
        // Each component goes from its previous-tick field to its current one by f; the second
        // uses the same current head-yaw field that rotYaw returns.
        return JSVector2.wrap(living.field_70127_C + (living.field_70125_A - living.field_70127_C) * f, living.field_70758_at + (living.field_70759_as - living.field_70758_at) * f);
    }

    @Override
    public JSVector3 getLookVector()
    {
        Vec3 look = living.func_70040_Z();
        return JSVector3.wrap(look.field_72450_a, look.field_72448_b, look.field_72449_c);
    }

    @Override
    public double getPunchTimer()
    {
        // A partial tick of 1 asks for the value at the end of the tick, which is what
        // partialTicks yields on the server.
        return living.func_70678_g(1);
    }

    @Override
    public double getPunchTimerInterpolated()
    {
        return living.func_70678_g(partialTicks());
    }

    @Override
    public JSTeam team()
    {
        return JSTeam.wrap(living.func_96124_cp());
    }

    /**
     * How far the client has come into the tick being drawn; 1, the end of the tick, on the
     * server.
     */
    private float partialTicks()
    {
        // The side check must come first: partialTicksClient is marked client-only, so the method
        // is absent on a server and calling it there would fail.
        return FMLCommonHandler.instance().getSide().isClient() ? partialTicksClient() : 1;
    }

    @SideOnly(Side.CLIENT)
    private float partialTicksClient()
    {
        return ClientRenderHandler.renderTick;
    }
}
