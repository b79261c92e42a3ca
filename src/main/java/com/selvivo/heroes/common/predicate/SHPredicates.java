package com.selvivo.heroes.common.predicate;

import java.util.function.Predicate;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

public class SHPredicates
{
    /**
     * The entity passes through matter: the engine's no-clip flag is on.
     */
    public static final Predicate<Entity> IS_INTANGIBLE = t -> t.field_70145_X;

    /**
     * Nothing can touch the entity at all: a player whose capabilities take no damage.
     */
    public static final Predicate<Entity> ABSOLUTE_INTANGIBILITY = t -> t instanceof EntityPlayer && ((EntityPlayer) t).field_71075_bZ.field_75102_a;

    /**
     * Turns a test on living entities into one on any entity; other entities fail it.
     */
    public static Predicate<Entity> entityPred(Predicate<EntityLivingBase> pred)
    {
        // Non-living entities, null included, fail without pred being called.
        return t -> t instanceof EntityLivingBase && pred.test((EntityLivingBase) t);
    }
}
