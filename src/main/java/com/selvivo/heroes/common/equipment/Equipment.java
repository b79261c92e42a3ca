package com.selvivo.heroes.common.equipment;

/**
 * One piece of a hero's equipment, with its cooldown in ticks and the ticks of it still left.
 */
public class Equipment
{
    public final EquipmentType equipmentType;
    public final int cooldown;
    public int timer;

    public Equipment(EquipmentType equipmentType, int cooldown)
    {
        this.equipmentType = equipmentType;
        this.cooldown = cooldown;
    }

    /**
     * The part of the cooldown still left, from 1 just after use down to 0 when ready.
     */
    public float getRenderCooldown()
    {
        // A cooldown of 0 or less reads as ready, and no division by zero happens. Example: timer
        // 30 of cooldown 120 gives 0.25.
        return cooldown > 0 ? (float) timer / cooldown : 0;
    }
}
