/* Stand-in for the engine's living entity: the engine can't be had here. Health, damage with the loader's events, equipment, potion effects. */
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.scoreboard.Team;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class EntityLivingBase extends Entity
{
    public int field_70771_an = 20;
    public float field_70733_aJ;
    public float field_70732_aI;
    public boolean field_82175_bq;
    public float field_70761_aq;
    public float field_70760_ar;
    public float field_70759_as;
    public float field_70758_at;
    /** The amount of the hit that set the current hurt-resistance time. */
    protected float field_110153_bc;

    private final Random rand = new Random();
    private final Map<IAttribute, IAttributeInstance> attributes = new HashMap<>();
    private final Map<Integer, PotionEffect> activePotions = new HashMap<>();
    private final ItemStack[] equipment = new ItemStack[5];
    private float health;

    public EntityLivingBase(World world)
    {
        super(world);
        func_110148_a(SharedMonsterAttributes.field_111267_a);
        health = func_110138_aP();
    }

    /** The entity's value of the attribute, made on first use from the attribute's default. */
    public IAttributeInstance func_110148_a(IAttribute attribute)
    {
        return attributes.computeIfAbsent(attribute, ModifiableAttributeInstance::new);
    }

    public float func_110143_aJ()
    {
        return health;
    }

    public void func_70606_j(float health)
    {
        this.health = MathHelper.func_76131_a(health, 0.0F, func_110138_aP());
    }

    public final float func_110138_aP()
    {
        return (float) func_110148_a(SharedMonsterAttributes.field_111267_a).func_111126_e();
    }

    @Override
    public boolean func_70089_S()
    {
        return !field_70128_L && health > 0.0F;
    }

    @Override
    public boolean func_70067_L()
    {
        return !field_70128_L;
    }

    /**
     * Damage as the engine and loader take it: LivingAttackEvent first (cancelling stops the
     * hit), no hit while dead, a repeated hit within the hurt-resistance time counts only by
     * how much it exceeds the last one, then LivingHurtEvent and LivingDeathEvent.
     */
    public boolean func_70097_a(DamageSource source, float amount)
    {
        if (func_85032_ar() || field_70170_p.field_72995_K)
        {
            return false;
        }

        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount)))
        {
            return false;
        }

        if (health <= 0.0F)
        {
            return false;
        }

        // Unlike the engine, fire resistance does not block fire damage, and the hit gives no
        // knockback, sound or armour wear.
        if (field_70172_ad > field_70771_an / 2.0F)
        {
            if (amount <= field_110153_bc)
            {
                return false;
            }

            func_70665_d(source, amount - field_110153_bc);
            field_110153_bc = amount;
        }
        else
        {
            field_110153_bc = amount;
            field_70172_ad = field_70771_an;
            func_70665_d(source, amount);
        }

        if (health <= 0.0F)
        {
            func_70645_a(source);
        }

        return true;
    }

    /** Takes the hit off the health, after LivingHurtEvent (which may change or cancel it). */
    protected void func_70665_d(DamageSource source, float amount)
    {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);

        if (MinecraftForge.EVENT_BUS.post(event) || event.ammount <= 0.0F)
        {
            return;
        }

        // Armour and resistance do not lower the hit here, unlike the engine.
        func_70606_j(health - event.ammount);
    }

    public void func_70645_a(DamageSource source)
    {
        // Unlike the engine, cancelling this event changes nothing, and there are no drops.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
    }

    @Override
    public void func_70071_h_()
    {
        super.func_70071_h_();
        field_70760_ar = field_70761_aq;
        field_70758_at = field_70759_as;

        if (field_70172_ad > 0)
        {
            --field_70172_ad;
        }

        for (Iterator<PotionEffect> iter = activePotions.values().iterator(); iter.hasNext();)
        {
            if (!iter.next().func_76455_a(this))
            {
                // The engine also undoes the effect's attribute changes when it ends; this stub
                // only drops it.
                iter.remove();
            }
        }
    }

    public Random func_70681_au()
    {
        return rand;
    }

    /** Slot 0 is the held item, 1 to 4 the armour from boots to helmet. */
    public ItemStack func_71124_b(int slot)
    {
        return equipment[slot];
    }

    public void func_70062_b(int slot, ItemStack stack)
    {
        equipment[slot] = stack;
    }

    public ItemStack func_70694_bm()
    {
        return func_71124_b(0);
    }

    /** The unit vector the entity looks along, between the previous and current rotation. */
    public Vec3 func_70676_i(float partialTicks)
    {
        float yaw = field_70126_B + (field_70177_z - field_70126_B) * partialTicks;
        float pitch = field_70127_C + (field_70125_A - field_70127_C) * partialTicks;
        float cosYaw = MathHelper.func_76134_b(-yaw * 0.017453292F - (float) Math.PI);
        float sinYaw = MathHelper.func_76126_a(-yaw * 0.017453292F - (float) Math.PI);
        float cosPitch = -MathHelper.func_76134_b(-pitch * 0.017453292F);
        float sinPitch = MathHelper.func_76126_a(-pitch * 0.017453292F);
        return Vec3.func_72443_a(sinYaw * cosPitch, sinPitch, cosYaw * cosPitch);
    }

    /** The position between the previous and current one. */
    public Vec3 func_70666_h(float partialTicks)
    {
        return Vec3.func_72443_a(field_70169_q + (field_70165_t - field_70169_q) * partialTicks, field_70167_r + (field_70163_u - field_70167_r) * partialTicks, field_70166_s + (field_70161_v - field_70166_s) * partialTicks);
    }

    public float func_70678_g(float partialTicks)
    {
        return field_70732_aI + (field_70733_aJ - field_70732_aI) * partialTicks;
    }

    public void func_70690_d(PotionEffect effect)
    {
        // Unlike the engine, every effect is taken, undead too, and no attribute modifier is
        // applied.
        PotionEffect current = activePotions.get(effect.func_76456_a());

        if (current != null)
        {
            current.func_76452_a(effect);
        }
        else
        {
            activePotions.put(effect.func_76456_a(), effect);
        }
    }

    public PotionEffect func_70660_b(Potion potion)
    {
        return activePotions.get(potion.field_76415_H);
    }

    @Override
    public boolean func_98034_c(EntityPlayer player)
    {
        return activePotions.containsKey(Potion.field_76441_p.field_76415_H);
    }

    /** The scoreboard team this entity's name is on, or null. */
    public Team func_96124_cp()
    {
        return field_70170_p.func_96441_U().func_96509_i(func_70005_c_());
    }

    public boolean func_142014_c(EntityLivingBase other)
    {
        return func_142012_a(other.func_96124_cp());
    }

    public boolean func_142012_a(Team team)
    {
        return func_96124_cp() != null && func_96124_cp().func_142054_a(team);
    }

    public boolean func_82165_m(int potionId)
    {
        return activePotions.containsKey(potionId);
    }

    /** Absorption hearts are not kept here: there are none. */
    public float func_110139_bj()
    {
        return 0.0F;
    }

    public boolean func_70631_g_()
    {
        return false;
    }

    public EnumCreatureAttribute func_70668_bt()
    {
        return EnumCreatureAttribute.UNDEFINED;
    }

    public boolean func_70662_br()
    {
        return func_70668_bt() == EnumCreatureAttribute.UNDEAD;
    }

    /** No block stands between this entity's eyes and the other's. */
    public boolean func_70685_l(Entity entity)
    {
        Vec3 from = Vec3.func_72443_a(field_70165_t, field_70163_u + func_70047_e(), field_70161_v);
        Vec3 to = Vec3.func_72443_a(entity.field_70165_t, entity.field_70163_u + entity.func_70047_e(), entity.field_70161_v);
        return field_70170_p.func_147447_a(from, to, false, false, false) == null;
    }
}
