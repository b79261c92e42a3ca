package com.selvivo.heroes.client.pack.js.hero;

import com.selvivo.heroes.common.hero.HeroIteration;

import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.entity.EntityLivingBase;

/**
 * A resource that keeps state of its own for the entities it is drawn on, advanced at both phases
 * of each client tick.
 */
public interface TickableResource
{
    /**
     * Slot is the armour slot of the suit piece drawing the resource, or Integer.MAX_VALUE when an
     * item draws it.
     */
    void tick(EntityLivingBase entity, HeroIteration iter, int slot, TickEvent.Phase phase);
}
