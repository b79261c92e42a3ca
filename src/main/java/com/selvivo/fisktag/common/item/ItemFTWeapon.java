/*
 * Lets a single item class stand for every FiskTag weapon. The weapon's name is stored in an NBT
 * string tag, and get and set resolve it through FiskTagWeaponRegistry. Most hooks (use, update,
 * ammo, reload, scope, cooldown, melee damage, name, shield info) look the weapon up through
 * FiskTagWeapon.get and pass the work to its fields or its activation. When the stack carries no
 * weapon, each hook falls back to a fixed default. On the client, arm poses are reshaped for the
 * DOUBLE holding pose and then handed to the weapon's WeaponRenderer; Battlegear off-hand use is
 * refused outright.
 */
package com.selvivo.fisktag.common.item;

import com.selvivo.fisktag.client.render.weapon.WeaponRenderer;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;
import com.selvivo.fisktag.common.weapon.HoldingPose;
import com.selvivo.heroes.client.animation.DefaultAnimation;
import com.selvivo.heroes.client.model.IAnimatedItem;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.HeroTracker;
import com.selvivo.heroes.common.item.ItemUntextured;
import com.selvivo.heroes.common.item.weapon.ICooldownWeapon;
import com.selvivo.heroes.common.item.weapon.IDualItem;
import com.selvivo.heroes.common.item.weapon.IPunchWeapon;
import com.selvivo.heroes.common.item.weapon.IReloadableWeapon;
import com.selvivo.heroes.common.item.weapon.IScopeWeapon;
import com.selvivo.heroes.common.shield.ShieldInfo;
import com.selvivo.heroes.common.shield.ShieldInfoProvider;
import com.selvivo.heroes.util.FiskMath;
import com.selvivo.heroes.util.SHHelper;
import com.google.common.collect.Multimap;

import cpw.mods.fml.common.Optional;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import mods.battlegear2.api.IAllowItem;
import mods.battlegear2.api.IOffhandWield;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

@Optional.InterfaceList({ @Optional.Interface(modid = "battlegear2", iface = "mods.battlegear2.api.IOffhandWield"), @Optional.Interface(modid = "battlegear2", iface = "mods.battlegear2.api.IAllowItem") })
public class ItemFTWeapon extends ItemUntextured implements IDualItem, IScopeWeapon, ICooldownWeapon, IReloadableWeapon, IAnimatedItem, IOffhandWield, IAllowItem, ShieldInfoProvider, IPunchWeapon
{
    // NBT key whose string value is the registry name of the weapon; set writes it and get reads
    // it.
    private static final String TAG_TYPE = "WeaponType";

    // Stacks hold one item, and the item is flagged as having subtypes, because each stack differs
    // only by its NBT weapon type.
    public ItemFTWeapon()
    {
        func_77625_d(1);
        func_77627_a(true);
    }

    @Override
    public DefaultAnimation getAnimationType(ItemStack stack)
    {
        return DefaultAnimation.CUSTOM_WEAPON;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void applyItemAnimations(ModelBiped model, EntityLivingBase entity, ItemStack stack, Vec3 motion, Vec3 look, float limbSwing, float limbSwingAmount, float ticks, float renderYawOffset, float rotationYaw, float rotationPitch, float aiming)
    {
        FiskTagWeapon weapon = get(stack);
        WeaponRenderer renderer;

        // Nothing is changed unless the stack resolves to a weapon that has a registered renderer.
        if (weapon != null && (renderer = WeaponRenderer.get(weapon)) != null)
        {
            if (weapon.holdingPose == HoldingPose.DOUBLE)
            {
                // Both arms first keep only a quarter of their current rotation (one of them an
                // eighth on X), which damps the walk swing before the fixed two-handed offsets are
                // added.
                float factor = 1 / 4F;
                // @formatter:off
                model.field_78112_f.field_78795_f *= factor;
                model.field_78112_f.field_78796_g *= factor;
                model.field_78112_f.field_78808_h *= factor;

                model.field_78113_g.field_78795_f *= factor / 2;
                model.field_78113_g.field_78796_g *= factor;
                model.field_78113_g.field_78808_h *= factor;

                model.field_78112_f.field_78800_c -= 0.5F;
                model.field_78112_f.field_78798_e += 1;
                model.field_78112_f.field_78795_f -= 0.8F;
                model.field_78112_f.field_78796_g -= 0.7F;
                model.field_78112_f.field_78808_h += 0.1F;

                // The model's boolean flag switches this offset between 0.9 and 0.7.
                model.field_78113_g.field_78795_f -= model.field_78117_n ? 0.9F : 0.7F;
                model.field_78113_g.field_78796_g += 0.4F;
                model.field_78113_g.field_78808_h -= 0.2F;

                if (aiming > 0)
                {
                    // Dividing degrees by 180/pi gives radians; pitch is capped at 0.6 rad so
                    // looking far down stops bending the arms further.
                    float headX = Math.min(MathHelper.func_76142_g(rotationPitch) / (180F / (float) Math.PI), 0.6F);
                    float headY = MathHelper.func_76142_g(rotationYaw) / (180F / (float) Math.PI);
                    // Fraction of a quarter turn the head is yawed: 1.0 at 90 degrees, 0.5 at 45
                    // degrees.
                    float deg = Math.abs(headY) / (float) (Math.PI / 2);

                    aiming = FiskMath.curve(aiming);
                    model.field_78112_f.field_78800_c += aiming * 1;
                    model.field_78112_f.field_78795_f += aiming * (0.1F + headX);
                    model.field_78112_f.field_78796_g += aiming * (0.4F + headY - headX * 0.25F);
                    // Example with aiming 1 and head straight ahead: headY 0 and deg 0 give a Z
                    // shift of exactly 1.5.
                    model.field_78112_f.field_78798_e += aiming * (1.5F + Math.min(headY * 4, 0) * (1 - deg) - deg * 2);

                    model.field_78113_g.field_78800_c -= aiming * (1.5F + Math.max(headY, -0.5F));
                    model.field_78113_g.field_78798_e -= aiming * (0.5F + Math.max(headY, -0.5F));
                    // This one assignment replaces the Y rotation point rather than adding to it,
                    // so it ranges from 2 to 3 as aiming goes from 0 to 1.
                    model.field_78113_g.field_78797_d = 2 + aiming;
                    model.field_78113_g.field_78795_f -= aiming * (0.5F - headX * 1.3F + Math.min(headX + 1, 0));
                    model.field_78113_g.field_78796_g += aiming * (0.4F + Math.min(headY, 0.5F) * 1.25F - headX * 0.25F + 0.4F * Math.min(headX, 0));
                    model.field_78113_g.field_78808_h += aiming * (0.2F + Math.max(headX, 0) + Math.min(headX, 0) * 0.7F);
                }
                // @formatter:on
            }
            // Runs for every holding pose, after any DOUBLE adjustments, so the renderer sees the
            // damped angles.
            renderer.applyAngles(entity, motion, look, model, limbSwing, limbSwingAmount, ticks, renderYawOffset, rotationYaw, rotationPitch);
        }
    }

    @Override
    public ShieldInfo getShieldInfo(ItemStack stack)
    {
        // Returns the activation only when it is a ShieldInfo; weapons with other activations, and
        // stacks with no weapon, yield null.
        return FiskTagWeapon.get(stack).filter(t -> t.activation instanceof ShieldInfo).map(t -> (ShieldInfo) t.activation).orElse(null);
    }

    @Override
    public String func_77653_i(ItemStack stack)
    {
        return FiskTagWeapon.get(stack).map(FiskTagWeapon::getLocalizedName).orElseGet(() -> super.func_77653_i(stack));
    }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player)
    {
        // The stack is returned unchanged; any ammo or state change is up to the weapon's trigger.
        FiskTagWeapon.get(stack).ifPresent(t -> t.trigger(player, stack));
        return stack;
    }

    @Override
    public boolean onEntitySwing(EntityLivingBase entity, ItemStack stack)
    {
        // A swing is reported as handled when the entity's hero has a left-click key binding.
        return SHHelper.hasLeftClickKey(entity, HeroTracker.get(entity));
    }

    @Override
    public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean isHeld)
    {
        // Weapon updates run only on the server side.
        if (!world.field_72995_K)
        {
            FiskTagWeapon.get(stack).ifPresent(t -> t.onUpdate(entity, stack, isHeld));
        }
    }

    @Override
    public void onUsingTick(ItemStack stack, EntityPlayer player, int count)
    {
        FiskTagWeapon.get(stack).ifPresent(t -> t.activation.onUsingTick(player, stack, t, count));
    }

    @Override
    public void func_77615_a(ItemStack stack, World world, EntityPlayer player, int count)
    {
        FiskTagWeapon.get(stack).ifPresent(t -> t.activation.onPlayerStoppedUsing(player, stack, t, count));
    }

    @Override
    public int func_77626_a(ItemStack stack)
    {
        // Stacks without a weapon have a use duration of 0, so they cannot be held in use.
        return FiskTagWeapon.get(stack).map(t -> t.activation.getMaxItemUseDuration(stack, t)).orElse(0);
    }

    @Override
    public void func_150895_a(Item item, CreativeTabs tab, List list)
    {
        // Lists one stack per registry weapon that is not hidden, in the weapon type's natural
        // sort order.
        FiskTagWeaponRegistry.weapons().stream().filter(t -> !t.isHidden).sorted().forEach(t -> list.add(set(new ItemStack(this), t)));
    }

    @Override
    public double getDurabilityForDisplay(ItemStack stack)
    {
        // Shows the empty fraction of the magazine: 3 of 12 rounds gives 1 - 0.25 = 0.75.
        return 1 - (double) IReloadableWeapon.getAmmo(stack) / getMaxAmmo(stack);
    }

    @Override
    public boolean showDurabilityBar(ItemStack stack)
    {
        // The bar is drawn only for weapons that use ammo, which keeps getDurabilityForDisplay
        // away from weapons without an ammo setting.
        return FiskTagWeapon.get(stack).map(FiskTagWeapon::usesAmmo).orElse(false);
    }

    @Override
    public int getCooldownTime(ItemStack stack, EntityLivingBase entity, Hero hero)
    {
        // Without a weapon, the cooldown defaults to 20 ticks.
        return FiskTagWeapon.get(stack).map(t -> t.cooldown).orElse(20);
    }

    @Override
    public int getMaxAmmo(ItemStack stack)
    {
        // Max ammo and reload time are 0 when there is no weapon or the weapon has no ammo
        // setting.
        return FiskTagWeapon.get(stack).map(FiskTagWeapon::getAmmo).map(t -> t.amount).orElse(0);
    }

    @Override
    public int getReloadTime(ItemStack stack, EntityLivingBase entity, Hero hero)
    {
        return FiskTagWeapon.get(stack).map(FiskTagWeapon::getAmmo).map(t -> t.reloadTime).orElse(0);
    }

    @Override
    public boolean isDual(ItemStack stack)
    {
        return FiskTagWeapon.get(stack).map(t -> t.holdingPose == HoldingPose.DUAL).orElse(false);
    }

    // Off-hand swings are disabled in all three swing hooks.
    @Override
    public boolean canSwingOffHand(EntityPlayer player, ItemStack stack)
    {
        return false;
    }

    @Override
    public boolean onEntitySwingOffHand(EntityPlayer player, ItemStack stack)
    {
        return false;
    }

    @Override
    public boolean onSwingEnd(EntityPlayer player, ItemStack stack, boolean right)
    {
        return false;
    }

    @Override
    public boolean canUseScope(ItemStack stack)
    {
        // A weapon counts as scoped only when it has a scope setting; the zoom then comes from
        // that scope, and 0 otherwise.
        return FiskTagWeapon.get(stack).map(FiskTagWeapon::getScope).isPresent();
    }

    @Override
    public float getScopeZoom(ItemStack stack)
    {
        return FiskTagWeapon.get(stack).map(FiskTagWeapon::getScope).map(t -> t.zoom).orElse(0F);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public boolean hasScopeOverlay(ItemStack stack)
    {
        return false;
    }

    // Both Battlegear hooks refuse to let this item be wielded or combined in the off-hand.
    @Override
    public boolean isOffhandWieldable(ItemStack stack, EntityPlayer player)
    {
        return false;
    }

    @Override
    public boolean allowOffhand(ItemStack main, ItemStack off)
    {
        return false;
    }

    @Override
    public boolean isPunchWeapon(ItemStack stack)
    {
        // Having a melee setting is what makes a weapon a punch weapon; that setting also supplies
        // the attack damage below.
        return FiskTagWeapon.get(stack).map(FiskTagWeapon::getMelee).isPresent();
    }

    @Override
    public boolean onBlockStartBreak(ItemStack stack, int x, int y, int z, EntityPlayer player)
    {
        // Returning true stops the block from breaking, so creative players swinging a melee
        // weapon don't destroy blocks.
        return isPunchWeapon(stack) && player.field_71075_bZ.field_75098_d;
    }

    @Override
    public Multimap getAttributeModifiers(ItemStack stack)
    {
        Multimap multimap = super.getAttributeModifiers(stack);

        // Adds the melee attackDamage to the attack-damage attribute as a flat-add (operation 0)
        // modifier, on top of the base item modifiers.
        FiskTagWeapon.get(stack).map(FiskTagWeapon::getMelee).ifPresent(t -> multimap.put(SharedMonsterAttributes.field_111264_e.func_111108_a(), new AttributeModifier(field_111210_e, "Weapon modifier", t.attackDamage, 0)));
        return multimap;
    }

    // Unlike FiskTagWeapon.get, this returns null rather than an Optional when there is no tag,
    // the value is not an NBT string (type 8), or the registry has no match.
    public static FiskTagWeapon get(ItemStack stack)
    {
        return stack.func_77942_o() && stack.func_77978_p().func_150297_b(TAG_TYPE, 8) ? FiskTagWeaponRegistry.get(stack.func_77978_p().func_74779_i(TAG_TYPE)) : null;
    }

    public static ItemStack set(ItemStack stack, FiskTagWeapon weapon)
    {
        // Creates the tag when the stack has none; an existing weapon type is simply overwritten.
        if (!stack.func_77942_o())
        {
            stack.func_77982_d(new NBTTagCompound());
        }

        stack.func_77978_p().func_74778_a(TAG_TYPE, weapon.getName());
        return stack;
    }
}
