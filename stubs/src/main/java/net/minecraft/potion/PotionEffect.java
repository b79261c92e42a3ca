/* Stand-in for the engine's potion effect on an entity: the engine can't be had here. */
package net.minecraft.potion;

import net.minecraft.entity.EntityLivingBase;

public class PotionEffect
{
    private final int id;
    private int duration;
    private int amplifier;
    private boolean ambient;

    public PotionEffect(int id, int duration, int amplifier, boolean ambient)
    {
        this.id = id;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
    }

    public int func_76456_a()
    {
        return id;
    }

    public int func_76459_b()
    {
        return duration;
    }

    public int func_76458_c()
    {
        return amplifier;
    }

    /** Takes in the other effect of the same kind: a stronger one wins, an equal one may last longer. */
    public void func_76452_a(PotionEffect other)
    {
        if (other.amplifier > amplifier)
        {
            amplifier = other.amplifier;
            duration = other.duration;
        }
        else if (other.amplifier == amplifier && duration < other.duration)
        {
            duration = other.duration;
        }

        ambient = other.ambient;
    }

    /** One tick on the entity; false once the effect has run out. */
    public boolean func_76455_a(EntityLivingBase entity)
    {
        // Only counts down; the engine also applies the effect when due.
        return --duration > 0;
    }
}
