/*
 * Describes one weapon type, parsed from a JSON definition by the nested Adapter, and fires it.
 * After construction, register must give the weapon its name, since getName, compareTo and the
 * network encoding through dispatchToBytes and fromBytes all use that name. trigger uses the
 * AIM_SPRINT_COOLDOWN variable to decide whether the Activation fires. shoot then consumes ammo
 * from the stack or the player's tally, launches every projectile entry, alternates hands for the
 * dual pose, and applies recoil and effects. onUpdate forwards ticks to the Activation and, on the
 * client, to the weapon's renderer.
 */
package com.selvivo.fisktag.common.weapon;

import static com.google.gson.stream.JsonToken.*;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.client.gui.HudElementTutorial;
import com.selvivo.fisktag.client.gui.tutorial.TutorialElement;
import com.selvivo.fisktag.client.gui.tutorial.TutorialElementShoot;
import com.selvivo.fisktag.client.render.weapon.WeaponRenderer;
import com.selvivo.fisktag.common.item.FTItems;
import com.selvivo.fisktag.common.item.ItemFTWeapon;
import com.selvivo.fisktag.common.projectile.behavior.ProjectileBehaviorFT;
import com.selvivo.fisktag.common.weapon.activation.Activation;
import com.selvivo.fisktag.common.weapon.activation.ActivationAuto;
import com.selvivo.fisktag.common.weapon.activation.ActivationType;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.FiskHeroes;
import com.selvivo.heroes.client.pack.json.JsonTypeDeserializer;
import com.selvivo.heroes.client.pack.json.sound.DispatchTargetFormat;
import com.selvivo.heroes.client.pack.json.sound.IDispatchTarget;
import com.selvivo.heroes.client.pack.json.sound.SoundDispatcher;
import com.selvivo.heroes.client.pack.json.sound.SoundTrigger;
import com.selvivo.heroes.common.damage.DamageProfile;
import com.selvivo.heroes.common.data.type.SplitShort;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.item.weapon.IReloadableWeapon;
import com.selvivo.heroes.common.world.sfx.SFXGunShoot;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.selvivo.heroes.util.SHHelper;
import com.selvivo.heroes.util.Vectors;
import com.google.gson.stream.JsonReader;

import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.StatCollector;
import net.minecraft.util.Vec3;

public class FiskTagWeapon implements IDispatchTarget, Comparable<FiskTagWeapon>
{
    /**
     * Boolean key in the stack's tag that records whether the next dual-pose shot comes from the
     * left hand.
     */
    public static final String SIDE_TAG = "ShootLeft";
    
    private final SoundDispatcher dispatcher;
    private final String unlocalizedName;
    /**
     * Every entry is fired on each shot, all from the same origin.
     */
    private final List<ProjectileEntry> projectiles;
    
    public final String permission;
    public final HoldingPose holdingPose;
    
    public final boolean isHidden;
    
    public final int cooldown;
    public final int damage;
    
    public final Activation activation;
    
    public final FTWeaponSettings fisktag;
    public final Recoil recoil;
    private final Scope scope;
    private final Ammo ammo;
    public final Spread spread;
    private final Melee melee;
    
    public final DamageProfile damageProfile;
    
    /**
     * Null until register sets it; only the first register call has an effect, so a later call
     * with another location does not rename the weapon.
     */
    private String name;
    
    public FiskTagWeapon(String unlocalizedName, List<ProjectileEntry> projectiles, SoundDispatcher dispatcher, String permission, HoldingPose holdingPose, boolean isHidden, int cooldown, int damage, Activation activation, FTWeaponSettings fisktag, Recoil recoil, Scope scope, Ammo ammo, Spread spread, Melee melee, DamageProfile damageProfile)
    {
        this.unlocalizedName = unlocalizedName;
        this.projectiles = projectiles;
        this.dispatcher = dispatcher;
        this.permission = permission;
        this.holdingPose = holdingPose;
        this.isHidden = isHidden;
        this.cooldown = cooldown;
        this.damage = damage;
        this.activation = activation;
        this.fisktag = fisktag;
        this.recoil = recoil;
        this.scope = scope;
        this.ammo = ammo;
        this.spread = spread;
        this.melee = melee;
        this.damageProfile = damageProfile;
    }
    
    void register(ResourceLocation loc)
    {
        if (name == null)
        {
            name = loc.toString();
        }
    }
    
    public String getName()
    {
        return name;
    }
    
    public String getUnlocalizedName()
    {
        return unlocalizedName;
    }
    
    public String getLocalizedName()
    {
        return StatCollector.func_74838_a(getUnlocalizedName());
    }
    
    @Nullable
    public Scope getScope()
    {
        return scope;
    }
    
    @Nullable
    public Ammo getAmmo()
    {
        return ammo;
    }
    
    @Nullable
    public Melee getMelee()
    {
        return melee;
    }
    
    public boolean usesAmmo()
    {
        return ammo != null && ammo.usesAmmo();
    }
    
    /**
     * Subtracts the rounds tallied in the player's data from the count stored in the stack. For
     * example, 5 stored and 5 tallied gives 0, so the weapon is out. Non-players are judged by the
     * stack count alone, and a weapon without ammo is never out.
     */
    public boolean isOutOfAmmo(EntityLivingBase entity, ItemStack stack)
    {
        return usesAmmo() && IReloadableWeapon.getAmmo(stack) - (entity instanceof EntityPlayer ? FTPlayerData.getData((EntityPlayer) entity).ammoUsed : 0) <= 0;
    }
    
    public boolean hasPermission(EntityLivingBase entity)
    {
        // A null permission lets any entity use the weapon.
        return permission == null || SHHelper.hasPermission(entity, permission);
    }
    
    /**
     * Scope bonuses apply only when the weapon has a scope: scoped adds damageBonus and headshot
     * adds headshotDamageBonus. The total is scaled by charge, converted to int and kept at 1 or
     * more. Base 10 with bonuses 4 and 6 on a scoped headshot at charge 0.5 gives 20 × 0.5 = 10. A
     * total of zero or less always yields 0.
     */
    public int calculateDamage(float charge, boolean scoped, boolean headshot)
    {
        int dmg = damage;
        
        if (scope != null)
        {
            if (scoped)
            {
                dmg += scope.damageBonus;
            }
            
            if (headshot)
            {
                dmg += scope.headshotDamageBonus;
            }
        }
        
        return dmg > 0 ? Math.max(MathHelper.func_76141_d(dmg * charge), 1) : 0;
    }
    
    public int calculateDamage(ProjectileBehaviorFT projectile)
    {
        return calculateDamage(projectile.getCharge(), projectile.isScoped(), projectile.isHeadshot());
    }
    
    public void shoot(EntityLivingBase entity, ItemStack stack, float charge)
    {
        if (ammo != null && ammo.usesAmmo())
        {
            // A local copy is decremented first. With 0 rounds it becomes -1, and the shot is
            // abandoned before any projectile, recoil or sound.
            int rounds = IReloadableWeapon.getAmmo(stack);
            
            if (--rounds < 0)
            {
                return;
            }
            
            // Automatic fire by players is tallied on the server instead of being written to the stack
            if (activation instanceof ActivationAuto && entity instanceof EntityPlayer)
            {
                // The server adds to the player's tally while the client lowers the stack count.
                // On the server, isOutOfAmmo therefore sees a player's stock as the stack count
                // minus this tally.
                if (!entity.field_70170_p.field_72995_K)
                {
                    FTPlayerData.getData((EntityPlayer) entity).ammoUsed++;
                }
                else
                {
                    IReloadableWeapon.setAmmo(stack, rounds);
                }
            }
            else
            {
                // Non-automatic or non-player use writes the lowered count to the stack on both
                // sides.
                IReloadableWeapon.setAmmo(stack, rounds);
            }
        }
        
        // Projectiles start at the entity position raised by func_70047_e().
        Vec3 src = Vectors.getPosition(entity).func_72441_c(0, entity.func_70047_e(), 0);
        projectiles.forEach(t -> t.shoot(entity, this, src, charge));
        SplitShort side = SplitShort.RIGHT;
        
        // Dual pose alternates hands. The flag as read before the flip decides this shot, and only
        // the server stores the flipped value. A stack without a tag reads false, so the first
        // shot goes right and the next goes left.
        if (holdingPose == HoldingPose.DUAL)
        {
            boolean shootLeft = stack.func_77942_o() && stack.func_77978_p().func_74767_n(SIDE_TAG);
            
            if (!entity.field_70170_p.field_72995_K)
            {
                if (!stack.func_77942_o())
                {
                    // The tag is created on demand so that the flag can be written.
                    stack.func_77982_d(new NBTTagCompound());
                }
                
                stack.func_77978_p().func_74757_a(SIDE_TAG, !shootLeft);
            }
            
            if (shootLeft)
            {
                side = SplitShort.LEFT;
            }
        }
        
        // Recoil and the shoot effect use the chosen side on both sides. The SHOOT sound is
        // dispatched only from the server, while the client closes the shoot tutorial for its own
        // player.
        recoil.apply(entity, side);
        
        SFXGunShoot.execute(entity.field_70170_p, entity, side, 1.0F);
        
        if (!entity.field_70170_p.field_72995_K)
        {
            dispatchSoundAtEntity(entity, SoundTrigger.SHOOT);
        }
        else if (FiskHeroes.proxy.isClientPlayer(entity))
        {
            HudElementTutorial.get().get(TutorialElementShoot.class).ifPresent(TutorialElement::close);
        }
    }
    
    /**
     * Returns a new weapon item bound to this definition, with the magazine filled to ammo.amount
     * when the weapon uses ammo.
     */
    public ItemStack create()
    {
        ItemStack stack = ItemFTWeapon.set(new ItemStack(FTItems.weapon), this);
        
        if (ammo != null && ammo.usesAmmo())
        {
            IReloadableWeapon.setAmmo(stack, ammo.amount);
        }
        
        return stack;
    }
    
    public void trigger(EntityLivingBase entity, ItemStack stack)
    {
        boolean newControls = FTHelper.hasNewWeaponControls(entity, stack);
        
        // With the new controls, a shot while not aiming does not fire. On the server it instead
        // starts a negative cooldown of -(sprintShootDelay + 1), e.g. -9 for the default delay of
        // 8, unless the cooldown is already nonzero. Both values written here are cast to byte, so
        // the delays must stay within byte range.
        if (newControls && !Vars.AIMING.get(entity))
        {
            if (!entity.field_70170_p.field_72995_K && Vars.AIM_SPRINT_COOLDOWN.get(entity) == 0)
            {
                Vars.AIM_SPRINT_COOLDOWN.set(entity, (byte) -(fisktag.sprintShootDelay + 1)).sync();
            }
        }
        else if (Vars.AIM_SPRINT_COOLDOWN.get(entity) >= -1)
        {
            activation.onItemRightClick(entity, stack, this);
            
            if (!entity.field_70170_p.field_72995_K && newControls)
            {
                Vars.AIM_SPRINT_COOLDOWN.set(entity, (byte) fisktag.sprintDelay).sync();
            }
        }
    }
    
    public void onUpdate(Entity entity, ItemStack stack, boolean isHeld)
    {
        // The activation gets every tick, held or not; only a held weapon on the client also
        // drives its renderer.
        activation.onUpdate(entity, stack, this, isHeld);
        
        if (isHeld && entity.field_70170_p.field_72995_K && entity instanceof EntityLivingBase)
        {
            onUpdateClient((EntityLivingBase) entity);
        }
    }
    
    @SideOnly(Side.CLIENT)
    private void onUpdateClient(EntityLivingBase entity)
    {
        WeaponRenderer renderer = WeaponRenderer.get(this);
        
        if (renderer != null)
        {
            // Both tick phases run back to back within this one update.
            renderer.onClientTick(entity, this, TickEvent.Phase.START);
            renderer.onClientTick(entity, this, TickEvent.Phase.END);
        }
    }
    
    @Override
    public int compareTo(FiskTagWeapon o)
    {
        // Orders weapons by registered name, so both weapons must have been registered first.
        return name.compareTo(o.name);
    }
    
    @Override
    public SoundDispatcher getDispatcher()
    {
        return dispatcher;
    }

    @Override
    public DispatchTargetFormat getFormat()
    {
        return DispatchTargetFormat.WEAPON;
    }

    @Override
    public void dispatchToBytes(ByteBuf buf)
    {
        // The name is the wire format. fromBytes resolves it back through FiskTagWeaponRegistry,
        // so the weapon must be found there under this same name.
        ByteBufUtils.writeUTF8String(buf, getName());
    }
    
    public static FiskTagWeapon fromBytes(ByteBuf buf)
    {
        return FiskTagWeaponRegistry.get(ByteBufUtils.readUTF8String(buf));
    }
    
    public static Optional<FiskTagWeapon> get(ItemStack stack)
    {
        // A null stack, or one with no weapon attached, gives an empty Optional.
        return stack != null ? Optional.<FiskTagWeapon>ofNullable(ItemFTWeapon.get(stack)) : Optional.<FiskTagWeapon>empty();
    }
    
    /**
     * Builds a weapon from one JSON object. Unknown keys, and known keys whose value has the wrong
     * type, are skipped and their defaults kept.
     */
    public static class Adapter extends JsonTypeDeserializer<FiskTagWeapon>
    {
        @Override
        public FiskTagWeapon deserialize(JsonReader in) throws IOException
        {
            // Defaults when a key is absent: no projectiles, empty sounds, null name and
            // permission, DOUBLE pose, 0 damage, cooldown 20, NORMAL activation, and no scope,
            // ammo, melee or damage profile.
            List<ProjectileEntry> list = new ArrayList<>();
            
            SoundDispatcher dispatcher = SoundDispatcher.EMPTY;
            
            String unlocName = null;
            String perm = null;
            HoldingPose pose = HoldingPose.DOUBLE;
            boolean hidden = false;
            
            int dmg = 0;
            int cooldown = 20;
            
            Activation act = ActivationType.NORMAL.activation.get();
            FTWeaponSettings stg = FTWeaponSettings.DEFAULT;
            Recoil recoil = Recoil.DEFAULT;
            Spread spread = Spread.DEFAULT;
            Scope scope = null;
            Ammo ammo = null;
            Melee melee = null;
            DamageProfile damage = null;
            
            in.beginObject();
            
            while (in.hasNext())
            {
                if (in.peek() == NAME)
                {
                    String prop = in.nextName();
                    
                    if (prop.equals("name") && in.peek() == STRING)
                    {
                        unlocName = in.nextString();
                        continue;
                    }
                    
                    if (prop.equals("permission") && in.peek() == STRING)
                    {
                        perm = in.nextString();
                        continue;
                    }
                    
                    if (prop.equals("holdingPose") && in.peek() == STRING)
                    {
                        try
                        {
                            // prop is reused to hold the pose string, so the warning names the
                            // unknown value. On failure the earlier pose is kept.
                            pose = HoldingPose.valueOf(prop = in.nextString());
                            continue;
                        }
                        catch (IllegalArgumentException e)
                        {
                            HeroPackEngine.warnWithPath("Unknown Weapon Holding Pose '{}'", prop);
                            continue;
                        }
                    }
                    
                    if (prop.equals("isHidden") && in.peek() == BOOLEAN)
                    {
                        hidden = in.nextBoolean();
                        continue;
                    }
                    
                    if (prop.equals("cooldown") && in.peek() == NUMBER)
                    {
                        cooldown = (int) in.nextDouble();
                        continue;
                    }
                    
                    if (prop.equals("damage") && in.peek() == NUMBER)
                    {
                        dmg = (int) in.nextDouble();
                        continue;
                    }
                    
                    // Readers for these keys are called whatever the value's type and consume it
                    // themselves; Ammo.read, for one, skips a non-object and returns null.
                    if (prop.equals("activation"))
                    {
                        act = Activation.read(in);
                        continue;
                    }
                    
                    if (prop.equals("fisktag"))
                    {
                        stg = FTWeaponSettings.read(in);
                        continue;
                    }
                    
                    if (prop.equals("recoil"))
                    {
                        recoil = Recoil.read(in);
                        continue;
                    }
                    
                    if (prop.equals("scope"))
                    {
                        scope = Scope.read(in);
                        continue;
                    }
                    
                    if (prop.equals("ammo"))
                    {
                        ammo = Ammo.read(in);
                        continue;
                    }
                    
                    if (prop.equals("spread"))
                    {
                        spread = Spread.read(in);
                        continue;
                    }
                    
                    if (prop.equals("melee"))
                    {
                        melee = Melee.read(in);
                        continue;
                    }
                    
                    if (prop.equals("damageProfile"))
                    {
                        if ((damage = DamageProfile.read(in)) != null)
                        {
                            continue;
                        }
                    }
                    else if (prop.equals("soundEvents"))
                    {
                        dispatcher = SoundDispatcher.read(in);
                        continue;
                    }
                    else if (prop.equals("projectiles") && in.peek() == BEGIN_ARRAY)
                    {
                        // Each array element goes to ProjectileEntry.read, and null results are
                        // dropped; a value that is not an array falls through to skipValue.
                        in.beginArray();
                        
                        while (in.hasNext())
                        {
                            ProjectileEntry proj = ProjectileEntry.read(in);
                            
                            if (proj != null)
                            {
                                list.add(proj);
                            }
                        }
                        
                        in.endArray();
                        continue;
                    }
                }
                
                in.skipValue();
            }
            
            in.endObject();
            
            // A missing name leaves the unlocalized name null.
            return new FiskTagWeapon(unlocName, list, dispatcher, perm, pose, hidden, cooldown, dmg, act, stg, recoil, scope, ammo, spread, melee, damage);
        }
    }
}
